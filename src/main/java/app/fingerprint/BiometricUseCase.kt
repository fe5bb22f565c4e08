package app.fingerprint

import app.core.mvi.FeatureScope
import authentication.AuthManager
import authentication.AuthState
import authentication.AuthenticationConfig
import com.solberia.ftauthdaon.network.model.AuthConfResponse
import id.AuthenticationConfirmResponse
import id.AuthenticationVerifyRequest
import id.AuthenticatorArchiveDomainModel
import id.EnrollConfirmationResult
import id.EnrollmentVerifyRequest
import id.FidoAuthenticationContext
import id.RegistrationInitRequest

/** The server steps of enrolment and authentication that the FIDO comm service runs. */
interface BiometricUseCase {
    suspend fun verifyAuthentication(request: AuthenticationVerifyRequest): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<AuthenticationConfirmResponse>
    suspend fun verifyEnrollment(request: EnrollmentVerifyRequest): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<EnrollConfirmationResult>
    suspend fun startFidoAuthentication(): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<FidoAuthenticationContext>
    suspend fun startRegistration(): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<RegistrationInitRequest>
    suspend fun register(): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<RegistrationInitRequest>
    suspend fun deregister(attestationId: String): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<AuthenticatorArchiveDomainModel>
    suspend fun authenticatePush(fidoPayload: String): FeatureScope<AuthenticationConfig, AuthState, AuthManager>.Action<AuthConfResponse>
}
