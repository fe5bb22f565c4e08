/*
 * Implements TransportChannel by forwarding each override to one call on AuthenticatorApi, or on
 * FingerprintRepository for the authenticator list. State-changing calls and the list fetch go
 * through wrapAction from FeatureScope. By contrast, pushAuthenticate, authenticatorInfo and
 * extras call the provider directly and hand back its result.
 */
package app.auth.daon

import android.os.Bundle
import app.auth2.AuthenticatorApi
import app.core.mvi.FeatureScope
import auth2.AuthenticatorType
import authentication.AuthManager
import authentication.AuthState
import authentication.AuthenticationConfig
import app.fingerprint.FingerprintRepository
import app.fingerprint.TransportChannel
import id.AuthenticatorsResult

class AuthViewModel(
    private val repository: FingerprintRepository,
    private val provider: AuthenticatorApi,
    featureDaonAuth: AuthManager
) : FeatureScope<AuthenticationConfig, AuthState, AuthManager>(
    featureDaonAuth
), TransportChannel {

    override fun pushAuthenticate(
        instanceId: String,
        callback: DaonBiometricAuthenticator.VeldeNorResponseCallback
    ) {
        // This call is not wrapped: the response arrives later through the callback, and this
        // method itself returns nothing.
        provider.requestAuthToken(instanceId, callback)
    }

    override fun initializeSdk() = wrapAction {
        provider.clearCredentials()
    }

    override fun authenticatorInfo(): String = provider.getDeviceId()

    override fun authenticate(state: AuthManager.AuthType) = wrapAction {
        provider.updateState(state)
    }

    override fun enroll(authType: AuthenticatorType) = wrapAction {
        provider.startAuthentication(authType)
    }

    override fun removeAuthenticator(authenticatorId: String) = wrapAction {
        provider.registerAuthenticator(authenticatorId)
    }

    /**
     * Each call builds a new wrapped fetch.
     */
    override fun getAuthenticators(): Action<AuthenticatorsResult> = wrapAction { repository.getAuthenticators() }

    /**
     * Returns the provider's Bundle as it is, outside wrapAction.
     */
    override fun extras(): Bundle = provider.getSavedState()
}
