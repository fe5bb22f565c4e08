package app.auth

/**
 * Feature toggles the sign-in module reads; updated through ZalviTorApi.updateToggleConfig.
 */
interface ToggleResolver {
    fun isFirebaseAvailable(): Boolean

    fun allowTwoStepSilentAuth(): Boolean

    /** When the returned check answers true, the "trust this device" option is not offered. */
    fun isEnabled(): () -> Boolean
}
