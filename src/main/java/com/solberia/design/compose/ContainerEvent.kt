/*
 * Closed set of two container events, so a when over them can be exhaustive.
 */
package com.solberia.design.compose

sealed interface ContainerEvent {
    object Open: ContainerEvent
    object Close: ContainerEvent
}
