/*
 * Holds typed values keyed by KClass in an immutable tree whose children come from a provider that
 * is called at each search step. withValue and withChildren return new nodes and leave the
 * receiver unchanged.
 */
package com.solberia.design.compose

import kotlin.reflect.KClass

class ScopeNode private constructor(
    private val data: Map<Any, Any> = emptyMap(),
    private val childrenProvider: () -> List<ScopeNode> = { emptyChildren() }
) {

    companion object {
        private val EMPTY = ScopeNode()
        val empty: ScopeNode
            get() = EMPTY

        private fun emptyChildren(): List<ScopeNode> = emptyList()
        private fun concatChildren(node: ScopeNode, children: () -> List<ScopeNode>): List<ScopeNode> =
            node.childrenProvider() + children()
    }

    // Existing children come first, then the new ones.
    fun withChildren(children: () -> List<ScopeNode>): ScopeNode =
        ScopeNode(data) { concatChildren(this, children) }

    fun <T : Any> withValue(key: KClass<T>, value: T) = ScopeNode(data + (key to value), childrenProvider)

    // Checks this node first, then searches the children depth-first until maxDepth is reached.
    fun <T : Any> findValue(
        kind: KClass<T>, depth: Int, maxDepth: Int
    ): T? {
        if (depth > maxDepth) return null
        return data[kind] as? T ?: run {
            // With depth 0 and maxDepth 1, direct children are searched but their own children are
            // not.
            if (depth < maxDepth) childrenProvider()
                .firstNotNullOfOrNull { it.findValue(kind, depth + 1, maxDepth) } else null
        }
    }
}
