package customer.mapping

import app.status2.StatusDetail
import app.status2.StatusDetails
import app.status2.StatusResponse
import app.errors.model.ApiError
import app.errors.model.SysMessages

public fun List<ApiError>.mapEmails(): List<StatusDetail> = if (isEmpty()) emptyList() else map { StatusDetail(it) }

public fun SysMessages.mapPhones(): List<StatusDetail> {
    // A null sysMsg is treated as an empty list.
    val messages = this.messages ?: emptyList()
    return if (messages.isEmpty()) emptyList() else messages.map { StatusDetail(it) }
}

/**
 * Email-sourced details come before phone-sourced ones; a null list on either side adds nothing.
 */
public fun StatusResponse.toCustomer(): StatusDetails = StatusDetails(
    status,
    (errors?.mapEmails() ?: emptyList()) + (sysMsgs?.mapPhones() ?: emptyList())
)
