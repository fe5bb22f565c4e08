package app.container

import kotlin.reflect.KClass

/**
 * The key of a value stored in a [Container]: two keys of the same class are equal.
 */
data class TypeKey<F : Any>(val kClass: KClass<F>) : ContainerKey<F>

inline fun <reified F : Any> TypeKey(): TypeKey<F> = TypeKey(F::class)
