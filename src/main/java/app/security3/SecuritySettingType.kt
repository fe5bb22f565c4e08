/*
 * Labels each security setting section with a fixed lowercase name for use as a NamedAction.
 */
package app.security3

import analytics.NamedAction

sealed class SecuritySettingType(private val section: String) : NamedAction {
    /**
     * Each object returns the string it passed in; for example, LoginHistory gives "login
     * history".
     */
    override val name: String
        get() = section

    data object TrustedDevices : SecuritySettingType("trusted devices")
    data object SessionTimeOut : SecuritySettingType("session timeout")
    data object BiometricLogin : SecuritySettingType("biometric login")
    data object LoginHistory : SecuritySettingType("login history")
    data object AuthenticatorApp : SecuritySettingType("authenticator app")
}
