/*
 * Pairs a refresh timestamp, -1 when unset, with a timeout flag.
 */
package com.solberia.design.compose

internal data class LoadStateContainerStatus(
    val refreshTime: Long = -1L,
    val timeout: Boolean = false
)
