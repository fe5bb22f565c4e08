/*
 * Implements ContentContainer by forwarding each call and property to the wrapped stackContainer.
 * Properties are getters, so each read reflects the wrapped container's current state rather than
 * a snapshot.
 */
package com.solberia.design.compose

import kotlinx.coroutines.flow.StateFlow

internal class ContentContainerWrapper(private val stackContainer: ContentContainer) : ContentContainer {

    override fun replaceAll(vararg component: Component) {
        // The spread operator passes the vararg on as separate components, not as a single array.
        stackContainer.replaceAll(*component)
    }
    override val component : Component get() = stackContainer.component
    override val stack : StateFlow<List<Component>> get() = stackContainer.stack
    override fun peek() = stackContainer.peek()
}
