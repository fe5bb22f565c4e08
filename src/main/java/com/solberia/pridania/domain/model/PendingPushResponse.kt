/*
 * Response holding an instance id, empty by default, and optional base info.
 */
package com.solberia.pridania.domain.model

data class PendingPushResponse(
    val instanceId:String = "",
    val responseBaseInfo: ResponseBaseInfo? = null,
)
