/*
 * Request pairing optional base info with a tid that defaults to empty.
 */
package com.solberia.pridania.domain.model

data class PendingPushRequest(
    val requestBaseInfo: RequestBaseInfo? = null,
    val tid: String = ""
)
