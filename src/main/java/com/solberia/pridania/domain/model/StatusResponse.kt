/*
 * Response pairing required base info with a list of credential strings.
 */
package com.solberia.pridania.domain.model

data class StatusResponse(
    val responseBaseInfo: ResponseBaseInfo,
    val credentials: List<String>

)
