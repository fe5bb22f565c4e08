/*
 * Pair compared by both key and value, with a matching hash. toString returns only the value, so a
 * pair ("CA", "California") prints as California.
 */
package com.solberia.apex.android.core

open class KeyValuePair(open val key: String, open val value: String) {
    override fun equals(other: Any?): Boolean {
        return other is KeyValuePair && key == other.key && value == other.value
    }

    override fun hashCode(): Int {
        return 31 * key.hashCode() + value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
