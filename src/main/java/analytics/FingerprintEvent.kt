/*
 * Enum mapping fingerprint and login-flow events to their string log keys.
 */
package analytics

internal enum class FingerprintEvent(val key: String) {
    ZALVITOR_FINGERPRINT_AUTH("ZalviTor Fingerprint Authentication"),
    ZALVITOR_FINGERPRINT_ENROLL("ZalviTor Fingerprint Enroll"),
    ZALVITOR_SCREEN_FULLY_DRAWN("ZalviTor_Login_Flow")
}
