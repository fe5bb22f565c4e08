package com.solberia.design.compose

/**
 * A [ContentHolder] that also exposes a [ContentStack] used for back handling.
 */
interface BackCallbackOwner : ContentHolder {
    /**
     * The stack this owner contributes to back handling.
     */
    val callbackState: ContentStack
}
