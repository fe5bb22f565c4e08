package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for PasswordResetRequest
 *
 * @property newPassword The new password
 * @property requestBaseInfo Object containing the request base info
 */
data class PasswordResetRequest(
    @SerializedName("newPassword")
    val newPassword: String = "",

    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo? = null
)
