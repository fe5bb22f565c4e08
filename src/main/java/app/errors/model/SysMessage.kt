/*
 * Holds one system message that Gson reads from JSON, with every field null when its key is
 * missing.
 */
package app.errors.model

import com.google.gson.annotations.SerializedName

data class SysMessage(
    @SerializedName("message") val message: String? = null,
    @SerializedName("detail") val detail: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("type") val type: String? = null
) {
    /**
     * Labels the printout SysMsg instead of the class name.
     */
    override fun toString(): String =
        "SysMsg(message=$message, detail=$detail, source=$source, code=$code, type=$type)"
}
