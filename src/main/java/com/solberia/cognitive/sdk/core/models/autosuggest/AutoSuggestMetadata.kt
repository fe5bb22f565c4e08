package com.solberia.cognitive.sdk.core.models.autosuggest

/**
 * Represents the additional metadata on the user's selection of autosuggest options
 */
data class AutoSuggestMetadata internal constructor(
    /**
     * The index of the option selected by the user
     */
    val selectedAutoSuggestOptionIndex: Int?,

    /**
     * The number of options that were displayed
     */
    val numAutoSuggestOptionsDisplayed: Int?
)
