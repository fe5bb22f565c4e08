package com.solberia.cognitive.sdk.core.models.autosuggest

/**
 * ISSUING and QUEUED are pending states; the other three are final.
 */
enum class AutoSuggestStatus {
    /**
     * Call is still running
     */
    ISSUING,

    /**
     * Call is still in the queue
     */
    QUEUED,

    /**
     * Call was canceled
     */
    CANCELED,

    /**
     * Call finished and result is successful
     */
    SUCCESS,

    /**
     * Call finished and was unsuccessful
     */
    FAILURE
}
