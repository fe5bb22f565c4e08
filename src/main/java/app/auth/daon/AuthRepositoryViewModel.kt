package app.auth.daon

import app.brand.TmxDetails
import app.core.mvi.FeatureScope
import authentication.AuthManager
import authentication.AuthState
import authentication.AuthenticationConfig
import domain.BiometricUseCase
import domain.FingerprintRepository
import id.AuthenticationVerifyRequest
import id.EnrollmentVerifyRequest

/**
 * Implements BiometricUseCase by passing each call to the repository inside wrapAction. Request
 * objects are split into their session id and response before reaching the repository.
 */
class AuthRepositoryViewModel(
    private val repository: FingerprintRepository,
    featureDaonAuth: AuthManager
) : FeatureScope<AuthenticationConfig, AuthState, AuthManager>(
    featureDaonAuth
), BiometricUseCase {

    /**
     * The repository takes the session id first and the authentication response second.
     */
    override suspend fun verifyCredentials(k: AuthenticationVerifyRequest) = wrapAction {
        repository.verifyCredentials(k.sessionId, k.authenticationResponse)
    }

    override suspend fun registerUser(k: EnrollmentVerifyRequest) = wrapAction {
        repository.registerUser(k.sessionId, k.enrollmentResponse)
    }

    override suspend fun fetchChallenge() = wrapAction {
        repository.fetchChallenge()
    }

    override suspend fun fetchPendingAuth() = wrapAction {
        repository.fetchPendingAuth()
    }

    /**
     * Runs repository.submitTmxDetails() inside wrapAction.
     */
    override suspend fun submitTmxDetails(tmxSdkDetails: TmxDetails) = wrapAction {
        repository.submitTmxDetails()
    }

    override suspend fun fetchDeviceInfo(k: String) = wrapAction {
        repository.fetchDeviceInfo(k)
    }

    override suspend fun fetchAuthConf(k: String) = wrapAction {
        repository.fetchAuthConf(k)
    }
}
