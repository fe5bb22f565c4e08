/*
 * Presents a bottom-sheet scaffold container as a compose container, forwarding its component and
 * resolving its content stack.
 */
package com.solberia.design.compose

internal data class ComposeContainerImpl(
    override val root: BottomSheetScaffoldContainer
) : ComposeContainerComponent, ContentHolder, ComponentHolder {

    override val component: Component
        get() = root.component

    /**
     * Uses what the root's top component finds; when there is no top component or it finds
     * nothing, the root's own stack is used.
     */
    override val content: ContentStack
        get() = root.currentContent?.findContent() ?: root.content
}
