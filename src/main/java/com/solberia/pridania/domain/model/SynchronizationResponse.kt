/*
 * Synchronization response holding only optional base info, null by default.
 */
package com.solberia.pridania.domain.model

data class SynchronizationResponse(
    val responseBaseInfo: ResponseBaseInfo? = null
)
