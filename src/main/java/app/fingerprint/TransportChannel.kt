package app.fingerprint

import android.os.Bundle
import app.auth.daon.DaonBiometricAuthenticator
import app.core.mvi.FeatureScope
import auth2.AuthenticatorType
import authentication.AuthManager
import authentication.AuthState
import authentication.AuthenticationConfig
import id.AuthenticatorsResult

/** The FIDO client's operations as the biometric session runs them. */
interface TransportChannel {
    fun pushAuthenticate(instanceId: String, callback: DaonBiometricAuthenticator.VeldeNorResponseCallback)
    fun initializeSdk(): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<Unit>
    fun authenticatorInfo(): String
    fun authenticate(state: AuthManager.AuthType): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<Unit>
    fun enroll(authType: AuthenticatorType): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<Unit>
    fun removeAuthenticator(authenticatorId: String): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<Unit>
    fun getAuthenticators(): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<AuthenticatorsResult>
    fun extras(): Bundle?
}
