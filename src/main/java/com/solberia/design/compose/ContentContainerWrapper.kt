package com.solberia.design.compose

import kotlinx.coroutines.flow.StateFlow

internal class ContentContainerWrapper(private val stackContainer: ContentContainer) : ContentContainer {

    // Drops the first given component before replacing the wrapped stack.
    override fun replaceAll(vararg component: Component) {
        // With zero or one component given, an empty array is passed on.
        stackContainer.replaceAll(*component.drop(1).toTypedArray())
    }
    override val component : Component get() = stackContainer.component
    override val stack : StateFlow<List<Component>> get() = stackContainer.stack
    override fun peek() = stackContainer.peek()
}
