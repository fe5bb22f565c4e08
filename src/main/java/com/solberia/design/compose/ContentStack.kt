/*
 * Keeps the stack as a list in a StateFlow, with the top at the end. Each mutation reads the
 * current list, computes a new one and passes it to replaceAll. Implementers therefore supply only
 * stack, replaceAll and peek.
 */
package com.solberia.design.compose

import kotlinx.coroutines.flow.StateFlow

interface ContentStack {
    val stack: StateFlow<List<Component>>

    fun replaceAll(vararg component: Component)

    fun peek(): Component?

    @Deprecated("Intermediate implementation detail")
    fun pop(
        to: Component? = null,
        inclusive: Boolean = true
    ) = ContentStackDefaults.pop(this, to, inclusive)

    fun popLast() = ContentStackDefaults.popLast(this)

    fun push(component: Component) = ContentStackDefaults.push(this, component)

    object ContentStackDefaults {

        @Deprecated("Intermediate implementation detail")
        fun pop(contentStack: ContentStack, to: Component?, inclusive: Boolean): List<Component> {
            // need to return top of stack result
            val stack = contentStack.stack.value
            // With a target, this trims from the end until the target is last, and yields an empty
            // list if the target is absent. Without one, it drops only the last element.
            val toStream: List<Component> = to?.let { target ->
                stack.dropLastWhile { it != target }
            } ?: stack.dropLast(1)

            // This also strips consecutive copies of to, so [A,B,B] with to=B gives [A].
            val updatedList = if (to != null && inclusive) toStream.dropLastWhile { it == to } else toStream
            contentStack.replaceAll(*updatedList.toTypedArray())

            // Returns the removed tail. For [A,B,C] with to=B inclusive, the new list is [A] and
            // the result is [B,C].
            return stack.takeLast(stack.size - updatedList.size)
        }

        // Builds a new list with the component appended and replaces the whole stack.
        fun push(contentStack: ContentStack, component: Component) {
            contentStack.replaceAll(*(contentStack.stack.value.run {
                plus(component)
            }).toList().toTypedArray())
        }

        // On an empty stack, returns null and replaces the stack with an empty list.
        fun popLast(contentStack: ContentStack): Component? {
            val component = contentStack.stack.value.lastOrNull()
            contentStack.replaceAll(*(contentStack.stack.value.dropLast(1)).toTypedArray())
            return component
        }

        fun top(contentStack: ContentStack): Component? {
            return contentStack.stack.value.lastOrNull()
        }
    }
}
