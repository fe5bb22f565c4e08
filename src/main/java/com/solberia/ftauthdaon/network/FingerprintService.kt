/*
 * Declares the Retrofit calls that enroll, confirm, authenticate with and remove a client-device
 * factor, list its authenticators and fetch a push payload. Each is a suspend function whose full
 * target comes from its @Url argument, which replaces any base URL; most default to the
 * host-prefixed paths built in FingerprintServiceKt, while the confirmation, unenrollment and push
 * calls need the caller to supply one.
 */
package com.solberia.ftauthdaon.network

import com.solberia.ftauthdaon.network.model.AuthConfRequest
import com.solberia.ftauthdaon.network.model.AuthConfResponse
import com.solberia.ftauthdaon.network.model.AuthResponse
import com.solberia.ftauthdaon.network.model.AuthenticatorArchiveInfo
import com.solberia.ftauthdaon.network.model.AuthenticatorsResponse
import com.solberia.ftauthdaon.network.model.EnrollConfRequest
import com.solberia.ftauthdaon.network.model.EnrollResponse
import com.solberia.ftauthdaon.network.model.EnrollmentConfResponse
import com.solberia.ftauthdaon.network.model.FidoPayloadFetchResponse
import com.solberia.ftauthdaon.network.model.Request
import com.solberia.ftauthdaon.network.model.SingleAuthRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface FingerprintService {

    @POST
    @Headers("Accept-Token-Type: FAC", "Token-Location: HEADER", "Accept-Token-Location: HEADER")
    suspend fun enrollment(
        @Body request: Request,
        @HeaderMap headers: Map<String, String>,
        @Url url: String = FINGERPRINT_ENROLL,
    ): EnrollResponse

    @POST
    @Headers("Accept-Token-Type: FAC", "Token-Location: HEADER", "Accept-Token-Location: HEADER")
    suspend fun enrollmentConfirmation(
        @Body enrollConfRequest: EnrollConfRequest,
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
    ): EnrollmentConfResponse

    @POST
    suspend fun authentication(
        @Body authBaseInfoRequestWrapper: Request,
        @HeaderMap headers: Map<String, String>,
        @Url url: String = FINGERPRINT_AUTH,
    ): AuthResponse

    /**
     * Unlike most calls this returns the raw Response, so the caller reads the status code and a
     * possibly null body itself instead of catching an HTTP error.
     */
    @POST
    suspend fun authenticationConf(
        @Body authConfRequest: AuthConfRequest,
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
    ): Response<AuthConfResponse>

    @POST
    @Headers("Accept-Token-Type: FAC", "Token-Location: HEADER", "Accept-Token-Location: HEADER")
    suspend fun silentEnrollment(
        @Body request: Request,
        @HeaderMap headers: Map<String, String>,
        @Url url: String = SILENT_ENROLL,
    ): EnrollResponse

    /**
     * Though a POST with a body, the status filter is appended to the URL as a query parameter,
     * active unless the caller passes another value.
     */
    @POST
    @Headers("Accept-Token-Type: FAC", "Token-Location: HEADER", "Accept-Token-Location: HEADER")
    suspend fun authenticators(
        @Body authenticatorsRequest: Request,
        @HeaderMap headers: Map<String, String>,
        @Url url: String = FINGERPRINT_AUTHENTICATORS,
        @Query(value = "status") status: String = "active",
    ): AuthenticatorsResponse

    @POST
    suspend fun singleShotAuthentication(
        @Body singleAuthRequest: SingleAuthRequest,
        @HeaderMap headers: Map<String, String>,
        @Url url: String = SINGLE_SHOT_AUTH,
    ): AuthConfResponse

    @POST
    @Headers("Accept-Token-Type: FAC", "Token-Location: HEADER", "Accept-Token-Location: HEADER")
    suspend fun unEnroll(
        @Body unRegisterRequest: Request,
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
    ): AuthenticatorArchiveInfo

    /**
     * The only GET: it sends no body and no header map, so the URL alone must identify the payload
     * to fetch.
     */
    @GET
    suspend fun pushAuthentication(
        @Url url: String,
    ): FidoPayloadFetchResponse
}
