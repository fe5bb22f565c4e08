package app.fingerprint

import com.solberia.ftauthdaon.network.model.AuthConfResponse
import id.AuthenticationConfirmResponse
import id.AuthenticatorArchiveDomainModel
import id.AuthenticatorsResult
import id.EnrollConfirmationResult
import id.FidoAuthenticationContext
import id.RegistrationInitRequest

/** The FIDO server's client-device calls, as FingerprintRemoteSource makes them. */
interface FingerprintRepository {
    suspend fun authenticateSingleShot(fidoPayload: String): AuthConfResponse
    suspend fun startAuthentication(): FidoAuthenticationContext
    suspend fun confirmEnrollment(sessionId: String, confirmationString: String): EnrollConfirmationResult
    suspend fun getAuthenticators(): AuthenticatorsResult
    suspend fun confirmAuthentication(sessionId: String, confirmationString: String): AuthenticationConfirmResponse
    suspend fun archiveAuthenticator(attestationId: String): AuthenticatorArchiveDomainModel
    suspend fun enrollSilently(): RegistrationInitRequest
    suspend fun enroll(): RegistrationInitRequest
}
