/*
 * Declares the Retrofit service for the Pridania endpoints as suspend functions. Every method
 * takes its full address through @Url, with a constant from Endpoints.kt as the default, so a
 * caller can point a call elsewhere without a new method. Most header maps default to a fresh
 * createHeaders() result, which is computed when the call is made. Methods typed Response<T> hand
 * back the status and the error body without throwing. Methods typed as a bare body make Retrofit
 * throw HttpException on a non-2xx reply, so callers must catch it.
 */
package network.api

import com.solberia.pridania.network.models.AuthenticationRequest
import com.solberia.pridania.network.models.AuthenticationResponse
import com.solberia.pridania.network.models.EnrollmentRequest
import com.solberia.pridania.network.models.EnrollmentResponse
import com.solberia.pridania.network.models.FidoPayloadFetchResponse
import com.solberia.pridania.network.models.IdentityUsernameResponse
import com.solberia.pridania.network.models.LoginResponse
import com.solberia.pridania.network.models.OTPResponse
import com.solberia.pridania.network.models.OTPSMSRequest
import com.solberia.pridania.network.models.OTPValidateRequest
import com.solberia.pridania.network.models.OTPVoiceRequest
import com.solberia.pridania.network.models.PasswordRequest
import com.solberia.pridania.network.models.PasswordResetRequest
import com.solberia.pridania.network.models.PasswordStatusResponse
import com.solberia.pridania.network.models.PendingPushResponse
import com.solberia.pridania.network.models.PhoneNumbersResponse
import com.solberia.pridania.network.models.PreferenceReponse
import com.solberia.pridania.network.models.VeldeNorConfirmRequest
import com.solberia.pridania.network.models.RepResponse
import com.solberia.pridania.network.models.Request
import com.solberia.pridania.network.models.SearchRequest
import com.solberia.pridania.network.models.SessionLoginResponseBaseInfo
import com.solberia.pridania.network.models.SessionUpdateRequest
import com.solberia.pridania.network.models.SessionUpdateResponseBaseInfo
import com.solberia.pridania.network.models.StatusResponse
import com.solberia.pridania.network.models.SynchronizationRequest
import com.solberia.pridania.network.models.SynchronizationResponse
import com.solberia.pridania.network.models.TOTPResponse
import com.solberia.pridania.network.models.TOTPSecretResponse
import com.solberia.pridania.network.models.TOTPValidateRequest
import com.solberia.pridania.network.models.TrustedDeviceRequest
import com.solberia.pridania.network.models.TrustedDeviceResponse
import com.solberia.pridania.network.models.UserPreferenceRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface PridaniaApi {

    /**************************************************
     * Password
     **************************************************/
    @POST
    suspend fun passwordAuthentication(
        @Body enroll: EnrollmentRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = passwordAuthenticationUrl,
    ): Response<LoginResponse>

    /**
     * This uses the same URL as passwordEnrollment; only PUT instead of POST sets it apart.
     */
    @PUT
    suspend fun passwordReset(
        @Body reset: PasswordResetRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = passwordEnrollmentUrl,
    ): Response<EnrollmentResponse>

    /**
     * Returns Response, so a failed enrollment comes back as a status code instead of an
     * exception.
     */
    @POST
    suspend fun passwordEnrollment(
        @Body enroll: EnrollmentRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = passwordEnrollmentUrl,
    ): Response<EnrollmentResponse>

    /**
     * Returns the bare body, so a non-2xx reply is thrown rather than returned.
     */
    @POST
    suspend fun passwordStatus(
        @Body request: PasswordRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = passwordStatusUrl,
    ): PasswordStatusResponse

    /**************************************************
     * SVIP
     **************************************************/
    @POST
    suspend fun svipSynchronization(
        @Body requestBody: SynchronizationRequest,
        @HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>,
        @Url url: String = svipSynchronizationUrl,
    ): SynchronizationResponse

    /**
     * Like the other SVIP calls, this one has no default header map, so every caller must build
     * and pass one.
     */
    @POST
    suspend fun svipAuthentication(
        @Body requestBody: AuthenticationRequest,
        @HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>,
        @Url url: String = svipAuthenticationUrl,
    ): AuthenticationResponse

    /**
     * Request is the general request model. Its fields are not shown here.
     */
    @POST
    suspend fun svipStatus(
        @Body requestBody: Request,
        @HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>,
        @Url url: String = svipStatusUrl,
    ): StatusResponse

    /**************************************************
     * TOTP
     **************************************************/
    @GET
    suspend fun getTOTPStatus(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = totpStatusUrl,
    ): TOTPResponse

    /**
     * The secret is read with a GET below the TOTP enrollment path.
     */
    @GET
    suspend fun getTOTPSecret(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = totpSecretUrl,
    ): TOTPSecretResponse

    /**
     * Sends the same request type as enrollTOTP. Only the URL decides between checking a code and
     * enrolling.
     */
    @POST
    suspend fun validateTOTP(
        @Body push: TOTPValidateRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = totpAuthenticationUrl,
    ): TOTPResponse

    /**
     * POST on the enrollment URL enrolls; unenrollTOTP sends DELETE to the same address.
     */
    @POST
    suspend fun enrollTOTP(
        @Body enroll: TOTPValidateRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = totpEnrollmentUrl,
    ): TOTPResponse

    /**
     * Returns Response, so a reply with no body still arrives; for 204 or 205 Retrofit leaves
     * body() null.
     */
    @DELETE
    suspend fun unenrollTOTP(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = totpEnrollmentUrl,
    ): Response<TOTPResponse>

    /**********************************************************
     * Voice
     **********************************************************/
    @POST
    suspend fun sendVoiceOtp(
        @Body push: OTPVoiceRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = voiceAuthenticationUrl,
    ): OTPResponse

    /**
     * POST on this URL sends the voice code, and PUT on the same URL checks it.
     */
    @PUT
    suspend fun validateVoiceOtp(
        @Body push: OTPValidateRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = voiceAuthenticationUrl,
    ): OTPResponse

    /**********************************************************
     * SMS
     **********************************************************/
    @POST
    suspend fun sendSMSOtp(
        @Body push: OTPSMSRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = smsAuthenticationUrl,
    ): OTPResponse

    /**
     * This pairs with sendSMSOtp: same SMS URL, with PUT instead of POST.
     */
    @PUT
    suspend fun validateOtp(
        @Body push: OTPValidateRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = smsAuthenticationUrl,
    ): OTPResponse

    /**************************************************
     * Other
     **************************************************/
    @POST
    suspend fun enroll2FAatLogin(
        @Body request: UserPreferenceRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = secondFactorPreferencesUrl,
    ): PreferenceReponse

    /**
     * Takes the same PasswordRequest body type as passwordStatus.
     */
    @POST
    suspend fun sessionLogin(
        @Body request: PasswordRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = sessionLoginUrl,
    ): SessionLoginResponseBaseInfo

    /**
     * Shares its request and response types with sessionUpdateRisk. The two differ only in the
     * "/risk" path segment.
     */
    @POST
    suspend fun sessionUpdate(
        @Body request: SessionUpdateRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = sessionUpdateUrl,
    ): SessionUpdateResponseBaseInfo

    /**
     * The risk variant posts to a path one segment deeper than sessionUpdate.
     */
    @POST
    suspend fun sessionUpdateRisk(
        @Body request: SessionUpdateRequest, @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = sessionUpdateRiskUrl,
    ): SessionUpdateResponseBaseInfo

    /**
     * Neither headers nor url has a default, so the caller supplies both the full address and
     * every header.
     */
    @POST
    suspend fun confirmPushAuthentication(
        @Body requestBody: VeldeNorConfirmRequest,
        @HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>,
        @Url url: String,
    ): FidoPayloadFetchResponse

    /**
     * Both arguments are required, so this method never uses a built-in endpoint constant.
     */
    @GET
    suspend fun getPendingPushes(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String>,
        @Url url: String,
    ): PendingPushResponse

    /**
     * Returns the same response type as confirmPushAuthentication, and it also needs an explicit
     * URL and headers.
     */
    @GET
    suspend fun fetchFidoPayload(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String>,
        @Url url: String,
    ): FidoPayloadFetchResponse

    /**
     * The default URL already carries "?attributes=phone", so the filter comes from the address,
     * not from a parameter.
     */
    @GET
    suspend fun getPhoneNumbers(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = phoneAttributesUrl,
    ): PhoneNumbersResponse

    /**
     * Posts to the trusted-device preferences path.
     */
    @POST
    suspend fun enrollTrustedDevice(
        @Body request: TrustedDeviceRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = trustedDevicePreferencesUrl,
    ): TrustedDeviceResponse

    /**
     * Unlike most methods here, the headers have no default and must be passed in.
     */
    @GET
    suspend fun userIdentityPreferences(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String>,
        @Url url: String = loginPreferencesUrl,
    ): PreferenceReponse

    /**
     * Returns Response<EnrollmentResponse>, the same wrapper as the password enrollment calls, so
     * errors come back without throwing.
     */
    @POST
    suspend fun fetchSearchAttributesInfo(
        @Body push: SearchRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = attributesSearchUrl,
    ): Response<EnrollmentResponse>

    /**
     * A GET with only default headers, so a call can take no arguments at all.
     */
    @GET
    suspend fun userNameIdentity(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = usernameUrl,
    ): IdentityUsernameResponse

    @POST
    suspend fun userRepAuthentication(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = repAuthenticationUrl,
    ): RepResponse

    /**
     * PUT on the same rep URL that userRepAuthentication POSTs to. It sends the code for checking.
     */
    @PUT
    suspend fun validateOtpRep(
        @Body push: OTPValidateRequest,
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String> = createHeaders(),
        @Url url: String = repAuthenticationUrl,
    ): RepResponse
}
