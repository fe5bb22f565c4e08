/*
 * Pairs an optional ResultStatus with errors; errors defaults to an empty list and is never null.
 */
package app.address

import app.errors.model.ResultStatus

data class ErrorStatus(
    val status: ResultStatus? = null,
    val errors: List<ApiError> = emptyList()) {
}
