/*
 * Pairs a nullable association flag with the nested company details, which Gson parses into a
 * CompanyAssociationDetails object.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

data class CorporateCompanyAssociationDetail(
    @SerializedName("isCustomerAssociated")
    val isCustomerAssociated: Boolean? = null,

    @SerializedName("companyAssociationDetails")
    val companyAssociationDetails: CompanyAssociationDetails? = null
)
