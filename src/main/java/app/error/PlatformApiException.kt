package app.error

/**
 * Wraps a platform error. [platformCause] becomes the cause when it is a [Throwable].
 */
internal class PlatformApiException(
    message: String? = null,
    private val platformCause: Any? = null,
) : BaseApiException(
    message, platformCause as? Throwable
)
