/*
 * Gson maps a reply with base info and an enrollment, which has no default, unlike base info.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class TOTPSecretResponse (
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null,
    @SerializedName("enrollment")
    val enrollment: TOTPEnrolledSecretResponse
)
