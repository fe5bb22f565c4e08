/*
 * Exposes the BiometricUseCase operations by forwarding each suspend override to a single
 * FingerprintRepository call. Each call runs inside wrapAction, which is inherited from
 * FeatureScope and built around the supplied AuthManager. The two verify methods unpack the
 * session id and the matching response from their request object, while the others pass along at
 * most one string. No state is kept beyond the repository reference.
 */
package app.auth.daon

import app.core.mvi.FeatureScope
import authentication.AuthManager
import authentication.AuthState
import authentication.AuthenticationConfig
import app.fingerprint.BiometricUseCase
import app.fingerprint.FingerprintRepository
import id.AuthenticationVerifyRequest
import id.EnrollmentVerifyRequest

class AuthRepositoryViewModel(
    private val repository: FingerprintRepository,
    featureDaonAuth: AuthManager
) : FeatureScope<AuthenticationConfig, AuthState, AuthManager>(
    featureDaonAuth
), BiometricUseCase {

    override suspend fun verifyAuthentication(request: AuthenticationVerifyRequest) = wrapAction {
        repository.confirmAuthentication(request.sessionId, request.authenticationResponse)
    }

    override suspend fun verifyEnrollment(request: EnrollmentVerifyRequest) = wrapAction {
        repository.confirmEnrollment(request.sessionId, request.enrollmentResponse)
    }

    override suspend fun startFidoAuthentication() = wrapAction {
        repository.startAuthentication()
    }

    override suspend fun startRegistration() = wrapAction {
        // This is the silent path: it goes to enrollSilently, whereas register below uses enroll.
        repository.enrollSilently()
    }

    /**
     * Runs repository.enroll() inside wrapAction.
     */
    override suspend fun register() = wrapAction {
        repository.enroll()
    }

    override suspend fun deregister(attestationId: String) = wrapAction {
        repository.archiveAuthenticator(attestationId)
    }

    override suspend fun authenticatePush(fidoPayload: String) = wrapAction {
        repository.authenticateSingleShot(fidoPayload)
    }
}
