/*
 * One autosuggest match with its score, which only this module can create.
 */
package com.solberia.cognitive.sdk.core.models.autosuggest

data class AutoSuggestOption internal constructor(
    val suggestion: String,
    val score: Float
)
