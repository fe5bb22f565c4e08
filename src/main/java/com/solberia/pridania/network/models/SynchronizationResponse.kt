/*
 * Gson model holding only the response base info, which stays null when absent.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class SynchronizationResponse(
        @field:SerializedName("responseBaseInfo")
        val responseBaseInfo: ResponseBaseInfo? = null
)
