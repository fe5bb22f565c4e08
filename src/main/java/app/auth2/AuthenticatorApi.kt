/*
 * Declares an authenticator contract that mixes suspend calls for registration, authentication and
 * state changes with blocking reads and a callback-based token request.
 */
package app.auth2

import android.os.Bundle
import app.auth.daon.DaonBiometricAuthenticator
import auth2.AuthenticatorType
import authentication.AuthManager

interface AuthenticatorApi {
    suspend fun registerAuthenticator(authenticatorId: String)
    suspend fun startAuthentication(authType: AuthenticatorType)
    fun requestAuthToken(instanceId: String, callback: DaonBiometricAuthenticator.VeldeNorResponseCallback)
    suspend fun clearCredentials()
    suspend fun updateState(state: AuthManager.AuthType)
    fun getDeviceId(): String
    fun getSavedState(): Bundle
}
