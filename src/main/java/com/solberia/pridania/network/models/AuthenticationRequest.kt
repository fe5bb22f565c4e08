package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Request body model to verify authenticator credential details.
 */
data class AuthenticationRequest(
	@SerializedName("requestBaseInfo")
	val requestBaseInfo: RequestBaseInfo? = null,
	@SerializedName("credentialId")
	val credentialId: String,
	@SerializedName("securityCode1")
	val securityCode1: String
)
