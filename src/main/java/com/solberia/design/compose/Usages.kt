/*
 * Pairs an optional parent stack with a reference count that starts at one.
 */
package com.solberia.design.compose

internal data class Usages(
    val parent: ContentStack?,
    val references: Int = 1
)
