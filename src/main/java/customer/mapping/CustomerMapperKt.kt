package customer.mapping

import app.status2.StatusDetail
import app.status2.StatusDetails
import app.status2.StatusResponse2
import api.errors.ApiErrorDetail
import api.errors.SysMsgs2

public fun List<ApiErrorDetail>.mapEmails(): List<StatusDetail> = if (isEmpty()) emptyList() else map { StatusDetail(it) }

public fun SysMsgs2.mapPhones(): List<StatusDetail> {
    // A null sysMsg is treated as an empty list.
    val messages = sysMsg ?: emptyList()
    return if (messages.isEmpty()) emptyList() else messages.map { StatusDetail(it) }
}

/**
 * Email-sourced details come before phone-sourced ones; a null list on either side adds nothing.
 */
public fun StatusResponse2.toCustomer(): StatusDetails = StatusDetails(
    status,
    (errors?.mapEmails() ?: emptyList()) + (sysMsgs?.mapPhones() ?: emptyList())
)
