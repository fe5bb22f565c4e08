/*
 * Wraps a request failure with its metadata, the underlying throwable, whether to show an error,
 * and an optional first-page state.
 */
package app.request

internal class RequestFailedException(
    private val requestMetadata: RequestMetadata,
    private val throwable: Throwable,
    private val showError: Boolean = true,
    private val isFirstPageRendered: Boolean? = null,
) : RuntimeException() {
    /**
     * Returns a new exception that copies every field except isFirstPageRendered and leaves this
     * one unchanged.
     */
    fun withFirstPageRendered(isFirstPageRendered: Boolean?) = RequestFailedException(
        requestMetadata = requestMetadata,
        throwable = throwable,
        showError = showError,
        isFirstPageRendered = isFirstPageRendered
    )

    fun getShowError(): Boolean = showError

    /**
     * Builds a one-line summary that embeds RequestMetadata's own toString.
     */
    override fun toString(): String =
        "RequestFailedException: " +
                "${requestMetadata}, " +
                "exception =$throwable, " +
                "showError =$showError, " +
                "isFirstPageRendered=$isFirstPageRendered"
}
