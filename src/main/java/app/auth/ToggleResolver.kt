package app.auth

/**
 * Feature toggles the sign-in module reads; updated through ZalviTorApi.updateToggleConfig.
 */
interface ToggleResolver {
    fun isFirebaseAvailable(): Boolean

    fun allowTwoStepSilentAuth(): Boolean

    /** When the returned check answers true, the "trust this device" option is not offered. */
    fun isEnabled(): () -> Boolean

    /** One-time codes by voice call. */
    fun voiceToggle(): () -> Boolean

    /** One-time codes over VOIP numbers. */
    fun voipToggle(): () -> Boolean

    /** One-time codes through a representative (REP). */
    fun repToggle(): () -> Boolean

    /** Identity verification headers on password-reset challenges. */
    fun idVerificationToggle(): () -> Boolean

    /** Behavioural data collection during device profiling. */
    fun isBehavioSecEnabled(): () -> Boolean

    /** A login first looks for a push request waiting for this user. */
    fun allowPendingPush(): () -> Boolean

    /** Enrolling in multi-factor sign-in together with a password reset. */
    fun autoEnrollInMfaCheck(): () -> Boolean
}
