/*
 * Maps an employer lookup response to an employer record, and refuses responses that carry no
 * usable employer name.
 */
package mapping2

import app.address.EmployerInfo
import app.module.PersonalInfoException
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import app.profile.model.EmployerInfoResponse

internal fun EmployerInfoResponse.toEmployerRecord(): EmployerInfo {
    // A null, empty or whitespace-only name is logged as an invalid field, with null reported as
    // an empty field value. NoEmployerInfoReturned is then thrown, so no record is built.
    return if (name.isNullOrBlank()) {
        val error = PersonalInfoError.InvalidFieldValueError(
            fieldName = "employerName",
            fieldValue = name ?: "",
            apiName = PersonalInfoError.WorkplaceEmployerInfoApiError
        )
        errorLogger().log(
            IllegalStateException("Employer name is null or blank"),
            LoggableError.LogEventFactory.create(error)
        )
        throw PersonalInfoException.NoEmployerInfoReturned()
    } else EmployerInfo(
        id = id,
        name = name,
        active = active,
        errors = errors?.toApiErrors())
}
