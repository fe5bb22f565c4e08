/*
 * Carries one employment record as Gson reads it: employer and occupation, code and description
 * pairs for employment and employee, an employee ID and a nested address, all null when absent.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

data class EmploymentDetail(
    @SerializedName("employerName")          val employerName: String? = null,
    @SerializedName("occupationDetails")     val occupationDetails: String? = null,
    @SerializedName("employmentCode")        val employmentCode: String? = null,
    @SerializedName("employmentCodeDesc")    val employmentCodeDesc: String? = null,
    @SerializedName("employeeID")            val employeeID: String? = null,
    @SerializedName("employeeCode")          val employeeCode: String? = null,
    @SerializedName("employeeCodeDesc")      val employeeCodeDesc: String? = null,
    @SerializedName("addrDetail")            val addrDetail: AddressDetail? = null
)
