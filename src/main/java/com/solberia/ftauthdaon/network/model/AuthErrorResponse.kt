package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

/**
 * Represents an error response
 *
 * @param sysMsgs The system message info.
 */
data class AuthErrorResponse(
        @SerializedName("sysMsgs") val sysMsgs: SysMsgs
)
