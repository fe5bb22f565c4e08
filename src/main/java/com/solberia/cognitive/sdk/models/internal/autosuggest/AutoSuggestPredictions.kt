/*
 * Holds one suggestion with its score and query, and any of these may be absent.
 */
package com.solberia.cognitive.sdk.models.internal.autosuggest

internal data class AutoSuggestPredictions(
    val suggestion: String?,
    val score: Float?,
    val query: String?
)
