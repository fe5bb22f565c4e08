/*
 * Defines the three kinds of key that a Scope binds, and each kind sets when the bound value is
 * evaluated. Variable and Computation are built only through invoke, which takes a fresh number
 * from the shared counter. DeferValue takes a caller-given name and type, so two equal pairs are
 * the same key.
 */
package core.symbol

import java.util.concurrent.atomic.AtomicLong

sealed class Symbol<V>(
    private val type: Class<V>?
) {

    companion object {

        // Shared counter for generated symbol names.
        private val nextId = AtomicLong(0)
    }

    data class DeferValue<V>(
        private val name: String,
        val type: Class<V>
    ) : Symbol<V>(
        type = type
    ) {

        companion object
    }

    @Suppress("UNCHECKED_CAST")
    data class Variable<V> private constructor(
        private val name: String,
        val type: Class<V>
    ) : Symbol<V>(
        type = null
    ) {

        companion object {

            /**
             * The stored type is always Any's class cast to Class<V>, so it does not reflect V.
             */
            operator fun <V : Any> invoke(): Variable<V> =
                Variable(
                    name = "variable-${nextId.incrementAndGet()}",
                    type = Any::class.java as Class<V>
                )
        }
    }

    @Suppress("UNCHECKED_CAST")
    data class Computation<V> private constructor(
        private val name: String,
        val type: Class<V>
    ) : Symbol<V>(
        type = null
    ) {

        companion object {

            operator fun <V : Any> invoke(): Computation<V> =
                Computation(
                    name = "function-${nextId.incrementAndGet()}",
                    type = Any::class.java as Class<V>
                )
        }
    }
}
