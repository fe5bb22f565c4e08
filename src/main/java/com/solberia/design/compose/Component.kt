package com.solberia.design.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

sealed interface Component {

    @Composable
    fun render()

    companion object {
        private fun create(
            dataContainer: ScopeNode,
            content: @Composable Component.() -> Unit,
        ): Component = ComponentImpl(dataContainer, content)

        // Component is sealed, so this when must cover every implementation. A new subtype will
        // not compile until it is handled here.
        fun <T : Any> Component.withValue(key: KClass<T>, value: T): Component =
            when (this) {
                is ComponentImpl -> ComponentImpl(dataContainer.withValue(key, value), content)
            }

        fun create(content: @Composable Component.() -> Unit): Component =
            create(ScopeNode.empty, content)

        /**
         * Create a component which is dynamically populated with the latest components
         * from a flow. The [dataContainer] provides the necessary data for further dynamically
         * created provider scopes under the returned scope of [layout].
         */
        fun createDynamic(
            components: Flow<List<Component>>,
            dataContainer: (List<Component>) -> List<ScopeNode>,
            layout: @Composable (componentFactories: List<@Composable () -> Unit>) -> Unit,
        ): Component {
            // Last emitted components, read lazily by the data container
            var latest: List<Component> = emptyList()

            return create(
                ScopeNode.empty.withChildren { dataContainer(latest) },
            ) {
                // remember(this) keeps one flow instance across recompositions so collection does
                // not restart. onEach stores each list before it is rendered.
                val trackedComponents = remember(this) { components.onEach { latest = it } }
                // Seeding with latest shows the last list instead of an empty one when collection
                // restarts.
                val value by trackedComponents.collectAsState(latest)
                layout(value.map { component -> @Composable { component.render() } })
            }
        }

        fun delegate(
            component: Component,
            content: @Composable ((@Composable () -> Unit) -> Unit),
        ) : Component = create(component.dataContainer()) {
            // Reuses the wrapped component's data container so its scopes stay provided.
            content { component.render() }
        }
    }
}
