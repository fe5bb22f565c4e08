/*
 * Synchronization request: two required security codes plus optional base info.
 */
package com.solberia.pridania.domain.model

data class SynchronizationRequest(
    val requestBaseInfo: RequestBaseInfo? = null,
    val securityCode1: String,
    val securityCode2: String
)
