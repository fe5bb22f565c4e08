/*
 * Normalises status messages from two wire models, system messages and API errors, into one
 * non-null record, turning each missing field into an empty string.
 */
package app.status2

import app.errors.model.ApiError
import app.errors.model.SysMessage

data class StatusDetail(
    val code: String,
    val title: String,
    val detail: String,
    val source: String,
    val status: String,
) {
    constructor(code: String, title: String, detail: String) : this(code, title, detail, "", "")

    /**
     * The message text becomes the title, and the message type becomes the status.
     */
    internal constructor(sysMsg: SysMessage) : this(
        code = sysMsg.code ?: "",
        title = sysMsg.message ?: "",
        detail = sysMsg.detail ?: "",
        source = sysMsg.source ?: "",
        status = sysMsg.type ?: ""
    )

    internal constructor(error: ApiError) : this(
        code = error.code ?: "",
        title = error.title ?: "",
        detail = error.detail ?: "",
        source = error.source ?: "",
        status = error.status ?: ""
    )
}
