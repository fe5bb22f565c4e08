/*
 * Carries only the shared response base info, null if the reply omits it.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class PasswordEnrollmentResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null)
