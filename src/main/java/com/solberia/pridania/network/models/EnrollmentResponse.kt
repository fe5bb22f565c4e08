/*
 * Holds the Gson-parsed enrollment reply, whose only field is an optional responseBaseInfo.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class EnrollmentResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null
)
