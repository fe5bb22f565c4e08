/*
 * Wraps the list found under the JSON key sysMsg; the list is null when that key is absent.
 */
package app.errors.model

import com.google.gson.annotations.SerializedName

data class SysMessages(
    @SerializedName("sysMsg") val messages: List<SysMessage>? = null
) {
    override fun toString(): String = "SysMessages(sysMsgs=$messages)"
}
