/*
 * Combines component holding with stack behaviour. The defaults object gives container-typed entry
 * points that forward unchanged to the ContentStack defaults. Implementations therefore reuse the
 * same list-replacing pop, push, popLast and top logic.
 */
package com.solberia.design.compose

interface ContentContainer : ComponentHolder, ContentStack {
    object ContentContainerDefaults {

        @Deprecated("Intermediate implementation detail")
        fun pop(
            container: ContentContainer,
            to: Component?,
            inclusive: Boolean
        ): List<Component> {
            return ContentStack.ContentStackDefaults.pop(container, to, inclusive)
        }

        /**
         * The top is the list's last element, or null when the list is empty.
         */
        fun top(container: ContentContainer): Component? {
            return ContentStack.ContentStackDefaults.top(container)
        }

        fun push(container: ContentContainer, component: Component) {
            return ContentStack.ContentStackDefaults.push(container, component)
        }

        fun popLast(container: ContentContainer): Component? {
            return ContentStack.ContentStackDefaults.popLast(container)
        }
    }
}
