package com.solberia.design.compose

interface ContentContainer : ComponentHolder, ContentStack {
    /**
     * Each default delegates to ContentStackDefaults, so containers and plain stacks behave
     * identically.
     */
    object ContentContainerDefaults {

        @Deprecated("Intermediate implementation detail")
        fun pop(
            c: ContentContainer,
            x: Component?,
            inclusive: Boolean
        ): List<Component> {
            return ContentStack.ContentStackDefaults.pop(c, x, inclusive)
        }

        fun top(c: ContentContainer): Component? {
            return ContentStack.ContentStackDefaults.top(c)
        }

        fun push(c: ContentContainer, component: Component) {
            return ContentStack.ContentStackDefaults.push(c, component)
        }

        fun popLast(c: ContentContainer): Component? {
            return ContentStack.ContentStackDefaults.popLast(c)
        }
    }
}
