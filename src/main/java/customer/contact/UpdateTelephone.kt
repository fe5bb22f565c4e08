/*
 * Request shape for changing a telephone number: phoneNum, type and isMobile are required when it
 * is built, and the other fields default to null.
 */
package customer.contact

import app.status2.CustomerRelation
import app.status2.Priority
import com.google.gson.annotations.SerializedName

data class UpdateTelephone(
    @SerializedName("phoneNum")
    val phoneNum: String,

    @SerializedName("phoneExtn")
    val phoneExtn: String? = null,

    @SerializedName("countryCode")
    val countryCode: String? = null,

    @SerializedName("isForeign")
    val isForeign: Boolean? = null,

    @SerializedName("type")
    val type: Priority,

    @SerializedName("isMobile")
    val isMobile: Boolean,

    @SerializedName("custRel")
    val custRel: CustomerRelation? = null
)
