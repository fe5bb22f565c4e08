package app.biometric.error

import app.preferences.StringPreferences
import auth2.AuthenticatorType
import com.qualevik.fido.client.sdk.model.Authenticator

/** The FIDO app id kept between the server's requests, and the pick of the app's authenticator. */
object BiometricCapability {
    private const val FIDO_APP_ID = "fidoAppId"

    fun getAppId(preferences: StringPreferences): String = preferences.getString(FIDO_APP_ID, "")

    fun setFidoAppId(preferences: StringPreferences, appId: String) = preferences.putString(FIDO_APP_ID, appId)

    /** The offered set that holds the authenticator of [type], or null when none does. */
    fun findAuthenticators(authenticatorSets: Array<Array<Authenticator>>, type: AuthenticatorType): Array<Authenticator>? =
        authenticatorSets.firstOrNull { set -> set.any { it.aaid == type.authenticatorId } }
}
