/*
 * Gson model of a status payload; missing JSON keys leave its nullable fields null.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Context is read from the capitalized JSON key.
 */
data class Status(
        @field:SerializedName("message")
        val message: String?,

        @field:SerializedName("requestIdentifier")
        val requestIdentifier: String?,

        @field:SerializedName("code")
        val code: Int?,

        @field:SerializedName("Context")
        val context: String?
)
