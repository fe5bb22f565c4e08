package app.auth.daon

import android.os.Bundle
import app.auth2.AuthenticatorApi
import app.core.mvi.FeatureScope
import auth2.AuthenticatorType
import authentication.AuthManager
import authentication.AuthState
import authentication.AuthenticationConfig
import domain.FingerprintRepository
import domain.TransportChannel
import id.AuthenticatorsResult

/**
 * The provider handles device state and credentials, and the repository is used only to list
 * authenticators.
 */
class AuthViewModel(
    private val repository: FingerprintRepository,
    private val provider: AuthenticatorApi,
    featureDaonAuth: AuthManager
) : FeatureScope<AuthenticationConfig, AuthState, AuthManager>(
    featureDaonAuth
), TransportChannel {

    /**
     * Not wrapped in wrapAction, so results arrive through the callback.
     */
    override fun registerCallback(
        instanceId: String,
        callback: DaonBiometricAuthenticator.VeldeNorResponseCallback
    ) {
        provider.requestAuthToken(instanceId, callback)
    }

    override fun clearAll() = wrapAction {
        provider.clearCredentials()
    }

    /**
     * Read from the provider on every access and never cached here.
     */
    override val instanceId: String
        get() = provider.getDeviceId()

    override fun setState(state: AuthManager.AuthType) = wrapAction {
        provider.updateState(state)
    }

    override fun setAuthType(authType: AuthenticatorType) = wrapAction {
        provider.startAuthentication(authType)
    }

    override fun setAuthenticator(authenticatorId: String) = wrapAction {
        provider.registerAuthenticator(authenticatorId)
    }

    /**
     * This is a getter, so each read builds a new wrapped fetch.
     */
    override val authenticators: Action<AuthenticatorsResult>
        get() = wrapAction { repository.fetchAuthenticators() }

    override val bundle: Bundle
        get() = provider.getSavedState()
}
