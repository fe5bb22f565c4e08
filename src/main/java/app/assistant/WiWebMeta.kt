package app.assistant

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON keys clientId and planId; both fields are nullable and default to null.
 */
data class WiWebMeta(
    @SerializedName("clientId") val clientId: String? = null,
    @SerializedName("planId") val planId: String? = null
)
