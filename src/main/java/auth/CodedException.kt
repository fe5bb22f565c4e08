package auth

/**
 * Every message gets the "[PRIDANIA] " prefix, and code is 0 unless the caller gives one.
 */
class CodedException(
    message: String, val code: Int = 0
) : IllegalStateException("[PRIDANIA] $message")
