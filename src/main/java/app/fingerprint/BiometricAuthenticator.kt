package app.fingerprint

import app.biometric.error.BiometricAvailability
import app.brand.TmxDetails
import authentication.AuthManager
import authentication.AuthenticationResult
import authentication.AuthenticationState
import authentication.ClearResult
import authentication.EnrollmentResult

/** Biometric sign-in as the screens use it: enrol, authenticate, approve a push, clear. */
interface BiometricAuthenticator {
    suspend fun authenticatePush(instanceId: String): AuthenticationState
    suspend fun getAuthenticatorInfo(): String
    suspend fun authenticateBiometric(tokenType: String, tmxSdkDetails: TmxDetails, state: AuthManager.AuthType): AuthenticationResult
    suspend fun clearFingerprintAuthenticators(): ClearResult
    suspend fun enrollBiometric(biometricType: BiometricAvailability, tmxSdkDetails: TmxDetails): EnrollmentResult
}
