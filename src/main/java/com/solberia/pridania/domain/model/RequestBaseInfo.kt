/*
 * Carries optional session tokens and status sent with a request, shaped like ResponseBaseInfo.
 */
package com.solberia.pridania.domain.model

data class RequestBaseInfo(
    val sessionTokens: SessionTokens?=null,
    val status: Status?=null
)
