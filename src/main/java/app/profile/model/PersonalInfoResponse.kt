/*
 * Bundles a customer's personal details, tax details, a list of government detail entries and
 * system messages from one reply, each null when absent.
 */
package app.profile.model

import app.errors.model.SysMessages
import com.google.gson.annotations.SerializedName

data class PersonalInfoResponse(
    @SerializedName("custDetail")
    val custDetail: CustDetail? = null,
    @SerializedName("custTaxDetail")
    val custTaxDetail: CustTaxDetail? = null,
    @SerializedName("custGovtDetails")
    val custGovtDetails: List<CustGovtDetail>? = null,
    @SerializedName("sysMsgs")
    val sysMsgs: SysMessages? = null
)
