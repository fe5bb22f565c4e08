/*
 * Closed set of password results that a when expression can match exhaustively: one case wraps an
 * optional Status, and six carry no data.
 */
package com.solberia.pridania.domain.model

sealed class PasswordStatus {
    data class PasswordStatusResponse(val status: Status? = null) : PasswordStatus()
    data object PasswordResetError : PasswordStatus()
    data object PasswordResetUnavailable : PasswordStatus()
    data object PasswordUnavailable : PasswordStatus()
    data object PasswordResetSuccess: PasswordStatus()
    data object PasswordResetExpired : PasswordStatus()
    data object PasswordResetBlocked : PasswordStatus()
}
