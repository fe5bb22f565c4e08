/*
 * Gson model of an archive reply carrying a FIDO deregistration request, a status and base
 * response information, all nullable.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class AuthenticatorArchiveInfo(

    @SerializedName("fidoDeregistrationRequest")
    val fidoDeRegistrationRequest: String?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo?
)
