/*
 * Request body holding only optional base request info, null by default.
 */
package com.solberia.pridania.domain.model

data class PasswordStatusRequest(
    val requestBaseInfo: RequestBaseInfo? = null
)
