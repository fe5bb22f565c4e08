/*
 * Holds one error entry as Gson reads it from JSON. Each property is bound by @SerializedName to
 * its key and stays null when that key is absent.
 */
package app.errors.model

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("code") val code: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("detail") val detail: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("severity") val severity: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("links") val links: List<Any>? = null,
    @SerializedName("parameters") val parameters: List<Any>? = null
) {
    /**
     * Prints with the prefix Error rather than ApiError, so logged output shows the shorter name.
     */
    override fun toString(): String =
        "Error(code=$code, title=$title, detail=$detail, status=$status, severity=$severity, source=$source, " +
            "links=$links, parameters=$parameters)"
}
