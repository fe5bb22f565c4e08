/*
 * Exposes a ContentStack through one read-only property for implementing types.
 */
package com.solberia.design.compose

interface ContentHolder {
    val content: ContentStack
}
