/*
 * Holds the validator rule set that Gson reads from the JSON key "apexValidators". Equality and
 * hashing depend only on that rule set.
 */
package apex.utils

import com.google.gson.annotations.SerializedName

internal class CddConfig(
    @SerializedName("apexValidators")
    val validators: CddFieldRules = CddFieldRules()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CddConfig) return false

        if (validators != other.validators) return false

        return true
    }

    override fun hashCode(): Int {
        return validators.hashCode()
    }

    override fun toString(): String {
        // The printed label is "CDDObject", not the class name, so search logs for that text.
        return "CDDObject(apexValidators=$validators)"
    }
}
