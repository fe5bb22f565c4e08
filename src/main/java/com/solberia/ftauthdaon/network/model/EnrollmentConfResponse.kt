/*
 * Like the enrollment response, but Gson reads FIDOPayload into the confirmation payload; both
 * fields are nullable.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class EnrollmentConfResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo?,
    @SerializedName("FIDOPayload")
    val enrollConfResponsePayload: EnrollConfResponsePayload?
)
