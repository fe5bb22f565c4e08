package app.container

import kotlin.jvm.functions.Function1

interface Container {

	/**
	 * MapContainer returns the value it replaced here, not the newly created one.
	 */
	fun <F> getOrCreate(key: ContainerKey<F>, onRemoved: (F) -> Unit, init: Container.() -> F): F?

	fun <F> getOrLog(key: ContainerKey<F>, errorLogger: (Throwable) -> Unit): F?

	// Falls back to a no-op logger when none has been registered
	val errorLogger: (Throwable) -> Unit
		get() = getOrElse<(Throwable) -> Unit>(TypeKey(Function1::class) as ContainerKey<(Throwable) -> Unit>) { {} }
}
