package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

/**
 * Represents an archive response
 *
 * @param responseBaseInfo Part of the API response structure.
 * @param authenticatorArchiveInfo the user's authenticator archive information.
 */
data class ArchiveResponse(
        @SerializedName("responseBaseInfo") val responseBaseInfo: ResponseBaseInfo?,
        @SerializedName("userArchiveInfo") val authenticatorArchiveInfo: AuthenticatorArchiveInfo
)
