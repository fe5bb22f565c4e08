package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * requestIdentifier is sent as a plain string under the JSON key requestIdentifier.
 */
data class StatusRequest(
        @field:SerializedName("code")
        val code:Int? = null,

        @field:SerializedName("message")
        val message:String? = null,

        @field:SerializedName("requestIdentifier")
        val requestIdentifier: String? = null
        )
