/*
 * Carries one email contact returned by an inquiry, mapped from JSON keys by Gson; every field is
 * optional and defaults to null.
 */
package customer.contact

import app.status2.ContactContext
import app.status2.CustomerRelation
import app.status2.Priority
import app.status2.Source
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover every property, including updateTimestamp and
 * updateTokenId.
 */
data class InquiryEmail(
    @SerializedName("email")
    val email: String? = null,

    @SerializedName("type")
    val type: Priority? = null,

    @SerializedName("src")
    val src: Source? = null,

    @SerializedName("custRel") //CustomerRelation
    val custRel: CustomerRelation? = null,

    @SerializedName("context")
    val context: ContactContext? = null,

    @SerializedName("updateTimestamp")
    val updateTimestamp: Long? = null,

    @SerializedName("updatedBy")
    val updatedBy: String? = null,

    @SerializedName("updateTokenId")
    val updateTokenId: String? = null
)
