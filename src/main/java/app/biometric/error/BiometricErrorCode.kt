/*
 * Maps numeric biometric error codes, both local and remote, to named cases, some with a readable
 * message, and resolves incoming codes through fromFidoCode.
 */
package app.biometric.error

/**
 * Biometric error codes with optional messages
 */
enum class BiometricErrorCode(val errorCode: Int, val message: String = "") {
    USER_CANCELLED(3),
    NO_SUITABLE_AUTHENTICATOR(5),
    KEY_DISAPPEARED_PERMANENTLY(9),
    KEY_PERMANENTLY_INVALIDATED(12),
    NO_ENROLLED_FINGERPRINTS(17),
    UNEXPECTED_ERROR(255),
    NO_SUITABLE_AUTHENTICATOR_REMOTE(404, "No authenticator found by the service"),
    REQUEST_NO_AUTHORIZED(403, "Daon Error Code 403 Forbidden"),
    PAYMENT_REQUIRED(402, "Daon Error Code 402 Payment Required"),
    TWO_STEP_AUTHENTICATION_REQUIRED(568, "Two Step Authentication Required"),
    USER_BLOCKED(1402, "Daon Error Code 1402 User Blocked"),
    UNKNOWN_ERROR(405);

    companion object {
        fun fromFidoCode(fidoCode: Int?): BiometricErrorCode {
            // A null or unmatched code gives UNKNOWN_ERROR. For example, 12 gives
            // KEY_PERMANENTLY_INVALIDATED, while 999 or null gives UNKNOWN_ERROR, and so does 405,
            // which is its own code.
            return values().find { fidoCode != null && it.errorCode == fidoCode } ?: UNKNOWN_ERROR
        }
    }
}
