/*
 * Carries one telephone contact from an inquiry, with each JSON key bound by Gson and every field
 * nullable with a null default.
 */
package customer.contact

import app.status2.CustomerRelation
import app.status2.Priority
import app.status2.Source
import com.google.gson.annotations.SerializedName

/**
 * The properties are var, so callers can change fields after parsing. Because equals and hashCode
 * cover all of them, changing an instance used as a hash key breaks its lookup.
 */
data class InquiryTelephone(
    @SerializedName("phoneNum")
    var phoneNum: String? = null,

    @SerializedName("phoneExtn") //Extension
    var phoneExtn: String? = null,

    @SerializedName("countryCode")
    var countryCode: String? = null,

    @SerializedName("isForeign")
    var isForeign: Boolean? = null,

    @SerializedName("type")
    var type: Priority? = null,

    @SerializedName("isMobile")
    var isMobile: Boolean? = null,

    @SerializedName("src")
    var src: Source? = null,

    @SerializedName("isPhoneCleanEnrolled")
    var isPhoneCleanEnrolled: Boolean? = null,

    @SerializedName("custRel") //CustomerRelation
    var custRel: CustomerRelation? = null,

    @SerializedName("updateTimestamp")
    var updateTimestamp: Long? = null,

    @SerializedName("updatedBy")
    var updatedBy: String? = null,

    @SerializedName("updateTokenId")
    var updateTokenId: String? = null
)
