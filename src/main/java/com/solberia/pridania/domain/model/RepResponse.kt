/*
 * Wraps only an optional ResponseBaseInfo, which defaults to null when not given.
 */
package com.solberia.pridania.domain.model

data class RepResponse(
    val responseBaseInfo: ResponseBaseInfo?=null
)
