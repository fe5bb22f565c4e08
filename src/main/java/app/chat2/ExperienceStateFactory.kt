/*
 * Builds the app model for a chat experience from its type and parameter data, and returns null
 * when either input is missing. Each branch wraps the caller's error and empty handlers in
 * no-argument callbacks that pass back the matching type, so a model can report failure or an
 * empty result without knowing its own type.
 */
package app.chat2

import app.support.ExperienceType
import com.solberia.fidelityassistant.data.repos.extensions.ExperienceParameterData

public fun create(
    experienceType: ExperienceType?,
    appData: ExperienceParameterData?,
    handleErrorResponse: ((ExperienceType) -> Unit),
    handleEmptyResponse: ((ExperienceType) -> Unit),
    shouldForceReLoad: Boolean
): ExperienceAppModel? {
    // If either input is null, the function returns null and creates no model or callbacks.
    if (experienceType == null || appData == null) return null
    // This when is an expression with no else branch, so a new ExperienceType value needs its own
    // branch here before the code compiles.
    return when (experienceType) {
        ExperienceType.TOPIC_PANEL -> ExperienceAppModel.TopicPanelExperienceAppModel(
            appData = appData,
            topicPanelError = { handleErrorResponse(ExperienceType.TOPIC_PANEL) },
            handleEmptyResponse = { handleEmptyResponse(ExperienceType.TOPIC_PANEL) }
        )
        ExperienceType.NEWS -> ExperienceAppModel.NewsExperienceAppModel(
            appData = appData,
            newsError = { handleErrorResponse.invoke(ExperienceType.NEWS) },
            handleEmptyResponse = { handleEmptyResponse.invoke(ExperienceType.NEWS) }
        )
        ExperienceType.QUOTES -> ExperienceAppModel.QuoteExperienceAppModel(
            appData = appData,
            quoteError = { handleErrorResponse.invoke(ExperienceType.QUOTES) },
            handleEmptyResponse = { handleEmptyResponse.invoke(ExperienceType.QUOTES) }
        )
        ExperienceType.SEARCH_RESULTS -> ExperienceAppModel.SearchResultsExperienceAppModel(
            appData = appData,
            searchResultsError = { handleErrorResponse.invoke(ExperienceType.SEARCH_RESULTS) },
            handleEmptyResponse = { handleEmptyResponse.invoke(ExperienceType.SEARCH_RESULTS) }
        )
        // The three generic types share one model class, and its callbacks capture experienceType
        // itself; for example, a NetBenefits failure reports NetBenefitsMobileGenericExperience.
        // This is the only branch that forwards shouldForceReLoad.
        ExperienceType.FidelityMobileGenericExperience,
        ExperienceType.FidelityHealthMobileGenericExperience,
        ExperienceType.NetBenefitsMobileGenericExperience -> ExperienceAppModel.GenericExperienceAppModel(
            appData = appData,
            searchResultsError = { handleErrorResponse.invoke(experienceType) },
            handleEmptyResponse = { handleEmptyResponse.invoke(experienceType) },
            shouldForceReLoad = shouldForceReLoad
        )
    }
}
