package com.solberia.design.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import com.solberia.design.compose.Component.Companion.withValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update

/**
 * An implementation of [ContentStack] that is backed by a stack of [Component] items.
 * The items on the stack can be replaced via the [set] function.
 *
 * @param componentWrapper a generic wrapper which can be used to modify the root
 * of the components being displayed e.g. with a Box or Scaffold. Note this is applied even in
 * cases where there is a single component.
 */
class StackContainer(
    vararg others: Component,
    private val handleBack: Boolean,
    private val overrideContentContainer: Boolean,
    private val componentWrapper: @Composable (content: @Composable () -> Unit) -> Unit
): ContentContainer {

    /**
     * The array is copied into a list, so later changes to the array do not reach the stack.
     */
    private val stackFlow: MutableStateFlow<List<Component>> = MutableStateFlow(others.toList())

    override val stack: StateFlow<List<Component>>
        get() = stackFlow

    private val rootComponent = Component.createDynamic(
            components = stackFlow,
            dataContainer = ::mapToComponents
        ) { components: List<@Composable () -> Unit> ->
            ProvideIf(
                overrideContentContainer,
                container provides this
            ) {
                provideBackCallBack {
                    Layout(
                        content = {
                            components.forEachIndexed { i, item ->
                                // Close while the stack holds exactly i + 1 items, Open otherwise
                                val visibility = remember {
                                    // This is remembered once per position with no key, so it
                                    // keeps following stackFlow for as long as that position stays
                                    // composed.
                                    stackFlow.mapLatest {
                                        when (it.size) {
                                            // Item i shows stack entry i + 1, so a size of exactly
                                            // i + 1 means that entry was just removed, and the
                                            // item still on screen is told to close.
                                            i + 1 -> ContainerEvent.Close
                                            else -> ContainerEvent.Open
                                        }
                                    }
                                }
                                ProvideLocalVisibility(visibilityFlow = visibility) {
                                    // Only the last item may take focus
                                    Box(
                                        modifier = if (i + 1 == components.size) {
                                            Modifier
                                        } else {
                                            // Covered items cannot take focus, so focus cannot
                                            // land on content hidden beneath the top item.
                                            Modifier.focusProperties {
                                                canFocus = false
                                            }
                                        }
                                    ) {
                                        componentWrapper {
                                            item()
                                        }
                                    }
                                }
                            }
                        },
                        modifier = Modifier.clipToBounds()
                    ) { measurables: List<Measurable>, constraints: Constraints ->
                        val placeables = measurables.map { measurable ->
                            measurable.measure(constraints)
                        }
                        val first = placeables.firstOrNull()
                        val rest = placeables.drop(1)
                        // With no items the layout takes zero size.
                        val width = first?.width ?: 0
                        val height = first?.height ?: 0
                        // The first placeable sets the size; the rest are stacked over it
                        layout(width, height) {
                            // This is placed before the rest, so they draw above it.
                            first?.place(0, 0)
                            rest.forEach { placeable ->
                                placeable.place(0, 0)
                            }
                        }
                    }
                }
            }
        }.withValue(ContentContainer::class, this)

    private fun mapToComponents(list: List<Component>): List<ScopeNode> {
        return list.drop(1).map {
            it.dataContainer()
        }
    }

    @Composable
    private fun provideBackCallBack(content: @Composable () -> Unit) {
        if (handleBack) {
            ProvideBackCallBack(content = content)
        } else {
            content()
        }
    }

    override fun replaceAll(vararg components: Component) {
        // This replaces the whole stack and ignores the previous list. Duplicates are kept as
        // given.
        stackFlow.update { components.toList() }
    }

    override fun peek(): Component? = stackFlow.value.lastOrNull()

    override val component: Component
        get() = rootComponent
}
