/*
 * Provides factory functions that assemble the container tree and helpers that query or push onto
 * a content stack. createContainerComponent wraps a bottom-sheet scaffold built by
 * createContainerOf. That scaffold pairs a main stack container with a wrapped stack container for
 * the sheet. Emptiness is judged through peek, while size reads the stack flow's current list.
 */
package com.solberia.design.compose

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color

/**
 * Default arguments are evaluated in order, so root can use the two before it. When
 * overrideContentContainer is false, the given container's component is pushed into a fresh stack
 * container and nested there. If the caller passes root, the other two arguments go unused.
 */
fun createContainerComponent(
    contentContainer: ContentContainer = createContainerWithOthers(),
    overrideContentContainer: Boolean = true,
    root: BottomSheetScaffoldContainer = createContainerOf(
        contentContainer = if (overrideContentContainer)
            contentContainer
        else createContainerWithOthers().apply {
            this.push(contentContainer.component)
        }
    )
): ComposeContainerComponent = ComposeContainerImpl(root)

val ContentHolder.allContents
    get() = content.pop()

fun ContentHolder.pushIfEmpty(component: () -> Component): Boolean =
    content.pushIfEmpty(component)

/**
 * The component factory runs only when the stack is empty. The result reflects the state before
 * the push, so true means something was pushed.
 */
fun ContentStack.pushIfEmpty(component: () -> Component): Boolean {
    peek().let { current ->
        if (current == null) push(component())
        return current == null
    }
}

fun ContentStack.isEmpty() = peek() == null

fun ContentStack.size(): Int = stack.value.size

/**
 * Returns a wrapper lambda that captures the modifier at creation time. Each use lays the content
 * out top-center over a white fill.
 */
fun defaultContentWrapper(
    modifier: Modifier = Modifier
): @Composable (content: @Composable () -> Unit) -> Unit {
    return { content ->
        val color = Color.White
        Box(
            modifier = modifier
                .drawBehind {
                    // Paints the white rectangle behind the content, across the box's full bounds.
                    drawRect(color)
                },
            contentAlignment = Alignment.TopCenter
        ) {
            content()
        }
    }
}

val ContentHolder.currentContent: Component?
    get() = content.peek()

fun createContainerWithOthers(
    vararg others: Component,
    handleBack: Boolean = false,
    overrideContentContainer: Boolean = false,
    componentWrapper: @Composable (content: @Composable () -> Unit) -> Unit = defaultContentWrapper()
): ContentContainer = StackContainer(
    handleBack = handleBack,
    overrideContentContainer = overrideContentContainer,
    others = *others,
    componentWrapper = componentWrapper
)

/**
 * The optional first component is pushed through the wrapper, not the inner stack container.
 */
fun createWrappedContainer(
    component: Component? = null,
    overrideContentContainer: Boolean = false,
    componentWrapper: @Composable (content: @Composable () -> Unit) -> Unit =
        defaultContentWrapper()
): ContentContainer = ContentContainerWrapper(
    createContainerWithOthers(
        componentWrapper = componentWrapper,
        overrideContentContainer = overrideContentContainer,
    )
).apply {
    component?.let { push(it) }
}

fun createLoadingController(): LoadingController {
    return DefaultLoadingController()
}

fun createContainerWithConfig(
    config: BottomSheetScaffoldConfig,
    contentContainer: ContentContainer,
    bottomSheetContainer: ContentContainer
): BottomSheetScaffoldContainer =
    BottomSheetScaffoldContainerImpl(
        bottomSheetContainer = bottomSheetContainer,
        containerConfig = config,
        contentContainer = contentContainer
    )

/**
 * By default the sheet gets its own wrapped container with overrideContentContainer set and a box
 * wrapper, and the scaffold uses a default config.
 */
fun createContainerOf(
    contentContainer: ContentContainer = createContainerWithOthers(),
    bottomSheetContainer: ContentContainer = createWrappedContainer(
        overrideContentContainer = true,
        componentWrapper = ContainerLambdas.boxLambda
    )
): BottomSheetScaffoldContainer =
    createContainerWithConfig(BottomSheetScaffoldConfig(), contentContainer, bottomSheetContainer)
