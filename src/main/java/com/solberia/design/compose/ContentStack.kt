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
        fun pop(p: ContentStack, x: Component?, inclusive: Boolean): List<Component> {
            // need to return top of stack result
            val stack = p.stack.value
            val toStream: List<Component> = x?.let { target ->
                stack.dropLastWhile { it != target }
            } ?: stack.dropLast(1)

            // This also strips consecutive copies of x, so [A,B,B] with x=B gives [A].
            val updatedList = if (x != null && inclusive) toStream.dropLastWhile { it == x } else toStream
            p.replaceAll(*updatedList.toTypedArray())

            return stack.takeLast(stack.size - updatedList.size)
        }

        fun push(p: ContentStack, component: Component) {
            p.replaceAll(*(p.stack.value.run {
                plus(component)
            }).toList().toTypedArray())
        }

        // On an empty stack this returns null and leaves the stack empty.
        fun popLast(p: ContentStack): Component? {
            val component = p.stack.value.lastOrNull()
            p.replaceAll(*(p.stack.value.dropLast(1)).toTypedArray())
            return component
        }

        fun top(p: ContentStack): Component? {
            return p.stack.value.lastOrNull()
        }
    }
}
