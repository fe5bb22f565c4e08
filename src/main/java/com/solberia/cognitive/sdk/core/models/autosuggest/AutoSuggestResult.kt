package com.solberia.cognitive.sdk.core.models.autosuggest

/**
 * Result of matching call
 */
data class AutoSuggestResult internal constructor(
    /**
     * Request's status
     */
    val status: AutoSuggestStatus,
    /**
     * List of matching results
     */
    val options: List<AutoSuggestOption> = listOf(),
    /**
     * Query in the request
     */
    val originalQuery: String,
    /**
     * Exception in the request if the status is [AutoSuggestStatus.FAILURE]
     */
    val originalException: Exception? = null
)
