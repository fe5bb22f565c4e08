/*
 * Groups an employment status reply: the employment detail, an industry association, a list of
 * corporate company associations and any API errors, each null when missing.
 */
package app.profile.model

import app.errors.model.ApiError
import com.google.gson.annotations.SerializedName

data class EmploymentStatusResponse(
    @SerializedName("empDetail")
    val employmentDetail: EmploymentDetail? = null,
    @SerializedName("industryAssociationDetail")
    val industryAssociationDetail: IndustryAssociationDetail? = null,
    @SerializedName("corporateCompanyAssociationDetail")
    val corporateCompanyAssociationDetail: List<CorporateCompanyAssociationDetail>? = null,
    @SerializedName("errors")
    val errors: List<ApiError>? = null
)
