package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/*
  Enrolled TOTP Secret Response
  @secret - authentication key
  @uri - authentication key URI
 */
public data class TOTPEnrolledSecretResponse(
    @SerializedName("secret")
    val secret: String,
    @SerializedName("uri")
    var uri: String? = null

)
