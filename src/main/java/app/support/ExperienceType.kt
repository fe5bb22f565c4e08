/*
 * Pairs each experience kind with a string name; several names differ from the constant, e.g.
 * QUOTES carries QuickQuote, while the three generic experiences reuse their own names.
 */
package app.support

import com.google.errorprone.annotations.Keep

@Keep
enum class ExperienceType(val experienceName: String) {
    TOPIC_PANEL("TopicPanelResults"),
    QUOTES("QuickQuote"),
    NEWS("NewsResults"),
    SEARCH_RESULTS("SearchResults"),
    FidelityMobileGenericExperience("FidelityMobileGenericExperience"),
    FidelityHealthMobileGenericExperience("FidelityHealthMobileGenericExperience"),
    NetBenefitsMobileGenericExperience("NetBenefitsMobileGenericExperience"),
}
