/*
 * Carries optional session tokens and status returned with a response, mirroring RequestBaseInfo.
 */
package com.solberia.pridania.domain.model

data class ResponseBaseInfo(
    val sessionTokens: SessionTokens?=null,
    val status: Status?=null
)
