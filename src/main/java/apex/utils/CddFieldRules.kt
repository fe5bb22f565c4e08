/*
 * Groups the validator lists for each form field. Gson fills each list from its JSON key, and each
 * list defaults to empty when the key is absent. Only the address list is a public property.
 */
package apex.utils

import com.google.gson.annotations.SerializedName

internal class CddFieldRules(
    @SerializedName("apexAddress")
    val addressRules: List<CddValidator> = emptyList(),

    @SerializedName("apexDate")
    private val dateRules: List<CddValidator> = emptyList(),

    @SerializedName("apexEmail")
    private val emailRules: List<CddValidator> = emptyList(),

    @SerializedName("apexFullName")
    private val fullNameRules: List<CddValidator> = emptyList(),

    @SerializedName("apexPhone")
    private val phoneRules: List<CddValidator> = emptyList(),

    @SerializedName("apexSsn")
    private val ssnRules: List<CddValidator> = emptyList(),
)
