/*
 * Wraps a Kotlin lambda as a lifecycle Observer and forwards each value to it. Equality and hash
 * come from the wrapped function, so two wrappers of the same lambda instance are equal and hash
 * alike.
 */
package com.solberia.apex.android.core

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
