package com.solberia.design.compose

import Xj.P

internal class ComponentStackWrapper(private val stackContainer: ContentContainer) : ContentContainer {

    // Drops the first given component before replacing the wrapped stack.
    override fun replaceAll(vararg component: Component) {
        // With zero or one component given, an empty array is passed on.
        stackContainer.replaceAll(*component.drop(1).toTypedArray())
    }
    override val component : Component get() = stackContainer.component
    override val stack : P<List<Component>> get() = stackContainer.stack
}
