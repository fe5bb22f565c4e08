/*
 * Wraps experience parameter data into card models that also carry error and empty-response
 * callbacks. Each subtype hands the superclass a wrapper whose experienceType is the value of one
 * named component entry, matched ignoring case, together with the data's timestamp and full
 * component list.
 */
package app.chat2

import com.solberia.fidelityassistant.data.repos.extensions.ExperienceParameterData

/**
 * Sealed data model for experience cards. Each subtype carries its app data and
 * callbacks, and derives an [ExperienceAppModelDataWrapper] from the component data.
 */
sealed class ExperienceAppModel(
    val experienceData: ExperienceAppModelDataWrapper
) {
    data class SearchResultsExperienceAppModel(
        val appData: ExperienceParameterData,
        val searchResultsError: () -> Unit,
        val handleEmptyResponse: () -> Unit,
    ) : ExperienceAppModel(
        appData.componentData.find { it.name.equals("SearchTopic", true) }?.value.let {
            // The plain let runs even on null, so a missing entry or a null value becomes an empty
            // experienceType; if several names match, find keeps the first.
            ExperienceAppModelDataWrapper(it ?: "", appData.timeStamp, appData.componentData)
        }
    )

    data class TopicPanelExperienceAppModel(
        val appData: ExperienceParameterData,
        val topicPanelError: () -> Unit,
        val handleEmptyResponse: () -> Unit,
    ) : ExperienceAppModel(
        appData.componentData.find { it.name.equals("SearchTopic", true) }?.value.let {
            // Same "SearchTopic" lookup as the search results model, so equal data gives both the
            // same experienceType.
            ExperienceAppModelDataWrapper(it ?: "", appData.timeStamp, appData.componentData)
        }
    )

    data class GenericExperienceAppModel(
        val appData: ExperienceParameterData,
        val searchResultsError: () -> Unit,
        val handleEmptyResponse: () -> Unit,
        val shouldForceReLoad: Boolean,
    ) : ExperienceAppModel(
        appData.componentData.find { it.name.equals("ExperienceType", true) }?.value.let {
            // Keyed on "ExperienceType"; shouldForceReLoad plays no part in building the wrapper.
            ExperienceAppModelDataWrapper(it ?: "", appData.timeStamp, appData.componentData)
        }
    )

    data class NewsExperienceAppModel(
        val appData: ExperienceParameterData,
        val newsError: () -> Unit,
        val handleEmptyResponse: () -> Unit,
    ) : ExperienceAppModel(
        appData.componentData.find { it.name.equals("SearchTopic", true) }?.value.let {
            ExperienceAppModelDataWrapper(it ?: "", appData.timeStamp, appData.componentData)
        }
    )

    data class QuoteExperienceAppModel(
        val appData: ExperienceParameterData,
        val quoteError: () -> Unit,
        val handleEmptyResponse: () -> Unit,
    ) : ExperienceAppModel(
        appData.componentData.find { it.name.equals("StockSymbol", true) }?.value.let {
            // Keyed on "StockSymbol"; data class equality compares the callbacks too, and lambdas
            // compare by identity, so equal data with new lambdas gives unequal models.
            ExperienceAppModelDataWrapper(it ?: "", appData.timeStamp, appData.componentData)
        }
    )
}
