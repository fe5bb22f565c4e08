/*
 * Top-level helpers over Container. There is a factory for the map-backed implementation, aliases
 * that send registration through getOrCreate and lookup through getOrLog, and reified shortcuts
 * that key by class and throw when the value is missing.
 */
package app.container

import kotlin.reflect.KClass

fun createContainer(errorLogger: ((Throwable) -> Unit)? = null): Container =
	MapContainer(errorLogger)

fun <F> Container.getOrElse(
	key: ContainerKey<F>,
	onFailed: (Throwable?) -> F,
): F {
	// The failure reported by getOrLog is captured here so onFailed can tell a thrown init
	// (non-null) from an absent key or a null value (null).
	var error: Throwable? = null
	return getOrLog(key) { error = it } ?: onFailed(error)
}

/**
 * onRegistered is handed to getOrCreate as its removal callback.
 */
fun <F> Container.add(key: ContainerKey<F>, onRegistered: (F) -> Unit, init: Container.() -> F): F? =
	getOrCreate(key, onRegistered, init)

inline fun <reified F : Any> Container.add(noinline init: Container.() -> F): F? =
	getOrCreate(TypeKey(F::class), {}, init)

fun <F> Container.register(key: ContainerKey<F>, onRemoved: (F) -> Unit, init: Container.() -> F): F? =
	getOrCreate(key, onRemoved, init)

fun <F : Any> Container.registerInstance(kClass: KClass<F>, init: Container.() -> F): F? =
	getOrCreate(TypeKey(kClass), {}, init)

fun <F> Container.find(key: ContainerKey<F>, errorLogger: (Throwable) -> Unit): F? = getOrLog(key, errorLogger)

fun <F> Container.resolve(key: ContainerKey<F>, errorLogger: (Throwable) -> Unit): F? = getOrLog(key, errorLogger)

/**
 * Uses the container's own errorLogger, and throws IllegalStateException when the value is absent
 * or its creation failed.
 */
inline fun <reified F : Any> Container.get(): F = getOrLog(F::class, errorLogger)

/** A value that must be there: a missing one is an error. */
fun <F : Any> Container.getOrLog(kClass: KClass<F>, errorLogger: (Throwable) -> Unit): F =
	checkNotNull(getOrLog(TypeKey(kClass), errorLogger)) { "No ${kClass.qualifiedName} in the container" }

inline fun <reified F : Any> Container.resolve(): F = getOrLog(F::class, errorLogger)

fun getSharedContainer(): Container = sharedContainer
