/*
 * Holds an employer record read from JSON by Gson, with any API errors; every field defaults to
 * null, so missing keys stay null.
 */
package app.profile.model

import app.errors.model.ApiError
import com.google.gson.annotations.SerializedName

data class EmployerInfoResponse(
    @SerializedName("id")    val id: String? = null,
    @SerializedName("name")  val name: String? = null,
    @SerializedName("active") val active: Boolean? = null,
    @SerializedName("errors") val errors: List<ApiError>? = null
)
