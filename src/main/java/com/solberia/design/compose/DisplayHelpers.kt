package com.solberia.design.compose

import androidx.compose.runtime.Composable
import kotlin.reflect.KClass

@Composable
fun ComponentHolder.Display() {
    Display(component)
}

@Composable
private fun Display(content : Component) {
    content.render()
}

// Falls back to the empty scope when the component carries no data container.
fun Component.dataContainer(): ScopeNode = (this as? ComponentImpl)?.dataContainer?: ScopeNode.empty

/**
 * Searches from depth 0 up to maxDepth; a component without a data container searches the empty
 * scope.
 */
fun <T : Any> Component.resolve(kind: KClass<T>, maxDepth : Int) : T? {
    return dataContainer().findValue(kind, 0, maxDepth)
}
