package com.solberia.capacitor.http

import com.google.gson.JsonElement
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.OPTIONS
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * Retrofit interface for network operations.
 *
 * All methods are marked suspend and use explicit URL parameters.
 */
interface HttpApi {
    // POST with FormUrlEncoded body

    @FormUrlEncoded
    @POST("")
    suspend fun postForm(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @FieldMap payload: Map<String, String>
    ): Response<ResponseBody>

    // GET request

    @GET("")
    suspend fun get(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    // OPTIONS request

    @OPTIONS("")
    suspend fun options(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    // DELETE request

    @DELETE("")
    suspend fun delete(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    // POST with JSON body

    @POST("")
    suspend fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body payload: JsonElement
    ): Response<ResponseBody>

    // POST with multipart body

    @Multipart
    @POST("")
    suspend fun postMultipart(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Part parts: List<MultipartBody.Part>
    ): Response<ResponseBody>

    // PATCH with JSON body

    @PATCH("")
    suspend fun patch(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body payload: JsonElement
    ): Response<ResponseBody>

    // PUT with JSON body

    @PUT("")
    suspend fun put(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body payload: JsonElement
    ): Response<ResponseBody>
}
