package app.address

import app.errors.model.SysMessage
import app.errors.model.ApiError as ApiErrorBody

/**
 * One error or system message of a personal-information response, with absent fields as "".
 */
data class ApiError(
    val code: String,
    val title: String,
    val detail: String,
    val source: String,
    val status: String,
) {
    constructor(sysMsg: SysMessage) : this(
        sysMsg.code.orEmpty(), sysMsg.message.orEmpty(), sysMsg.detail.orEmpty(), sysMsg.source.orEmpty(),
        sysMsg.type.orEmpty(),
    )

    constructor(error: ApiErrorBody) : this(
        error.code.orEmpty(), error.title.orEmpty(), error.detail.orEmpty(), error.source.orEmpty(),
        error.status.orEmpty(),
    )
}
