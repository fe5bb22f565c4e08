/*
 * Request shape for changing an email: email and type must be given when it is built, while
 * custRel may be left null.
 */
package customer.contact

import app.status2.CustomerRelation
import app.status2.Priority
import com.google.gson.annotations.SerializedName

data class UpdateEmail(
    @SerializedName("email")
    val email: String,

    @SerializedName("type")
    val type: Priority,

    @SerializedName("custRel")
    val custRel: CustomerRelation? = null
)
