package app.config

/**
 * Enumerates twelve SDK modules, each carrying a private load order from 1 to 12.
 */
enum class SdkModule(private val loadOrder: Int) {
    LOGGER(1), HTTP(2), ACTIVITY_MONITOR(3), ANALYTICS(4),
    AUTH(5), TOGGLE(6), IAB(7), DIGITAL_DOCS(8),
    SECURITY_CENTER(9), XFLOW(10), FA(11), PROFILE(12);
}
