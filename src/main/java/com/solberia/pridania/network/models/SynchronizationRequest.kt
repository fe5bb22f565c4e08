/*
 * Request body carrying two security codes and optional request base info that defaults to null.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Both security codes must be given at construction.
 */
data class SynchronizationRequest(
        @field:SerializedName("requestBaseInfo")
        val requestBaseInfo:RequestBaseInfo? = null,
        @field:SerializedName("securityCode1")
        val securityCode1: String,
        @field:SerializedName("securityCode2")
        val securityCode2:String)
