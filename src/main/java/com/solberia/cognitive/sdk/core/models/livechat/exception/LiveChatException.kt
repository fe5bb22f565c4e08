/*
 * Wraps another exception and forwards its message, localized message, cause, stack trace and hash
 * code instead of its own.
 */
package com.solberia.cognitive.sdk.core.models.livechat.exception

data class LiveChatException (private val originalException: Exception) : Exception() {
    override val cause: Throwable?
        get() = originalException.cause

    override fun getLocalizedMessage(): String? = originalException.localizedMessage

    override val message: String?
        get() = originalException.message

    override fun getStackTrace(): Array<StackTraceElement> {
        return originalException.stackTrace
    }

    /**
     * Data class equality also compares the wrapped exception, so equals and hashCode agree.
     */
    override fun hashCode(): Int {
        return originalException.hashCode()
    }
}
