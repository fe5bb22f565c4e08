package customer.mapping

import app.status2.StatusDetail
import app.status2.StatusDetails
import app.status2.StatusResponse
import app.errors.model.ApiError
import app.errors.model.SysMessages

public fun List<ApiError>.mapErrors(): List<StatusDetail> = if (isEmpty()) emptyList() else map { StatusDetail(it) }

public fun SysMessages.mapMessages(): List<StatusDetail> {
    // A null sysMsg is treated as an empty list.
    val messages = this.messages ?: emptyList()
    return if (messages.isEmpty()) emptyList() else messages.map { StatusDetail(it) }
}

/**
 * Details from errors come before those from system messages; a null list on either side adds nothing.
 */
public fun StatusResponse.toStatusDetails(): StatusDetails = StatusDetails(
    status,
    (errors?.mapErrors() ?: emptyList()) + (sysMsgs?.mapMessages() ?: emptyList())
)
