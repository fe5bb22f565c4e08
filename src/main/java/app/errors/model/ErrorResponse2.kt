package app.errors.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse2(
    @SerializedName("sysMsgs") val sysMsgs: SysMessages? = null,
    @SerializedName("errors") val errors: List<ApiError>? = null
) {
    /**
     * Prints as "ErrorResponse(...)", without the 2 in the class name.
     */
    override fun toString(): String = "ErrorResponse(sysMsgs=$sysMsgs, errors=$errors)"
}
