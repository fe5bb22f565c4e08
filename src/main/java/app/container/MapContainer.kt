/*
 * A map-backed Container in which each key holds a lazily built value together with a removal
 * callback. That callback fires only if the value was built. Registering a key replaces its old
 * entry, and lookups catch init failures and report them to both the container's logger and the
 * caller's.
 */
package app.container

import kotlin.jvm.functions.Function1

internal class MapContainer(errorLogger: ((Throwable) -> Unit)?) : Container {

	private val entries = mutableMapOf<ContainerKey<*>, Pair<Lazy<Any?>, () -> Unit>>()

	// Replaces the entry for the key and returns the previous value, if it had been created
	override fun <F> getOrCreate(key: ContainerKey<F>, onRemoved: (F) -> Unit, init: Container.() -> F): F? {
		// The old entry is removed first, so its onRemoved runs before the new entry is stored,
		// and the old value is returned only if it was built.
		val previous = remove(key)
		val value = lazy { init() }
		entries[key] = value to {
			if (value.isInitialized()) onRemoved(value.value)
		}
		return previous
	}

	override fun <F> getOrLog(key: ContainerKey<F>, errorLogger: (Throwable) -> Unit): F? {
		val result = runCatching {
			getLazy(key)?.value
		}

		result.exceptionOrNull()?.let {
			this.errorLogger(it)
			// avoid reporting the same failure twice to the same logger
			if (errorLogger != this.errorLogger) {
				errorLogger(it)
			}
		}

		return result.getOrNull()
	}

	fun <F> getLazy(key: ContainerKey<F>): Lazy<F>? {
		@Suppress("UNCHECKED_CAST")
		return entries[key]?.first as Lazy<F>?
	}

	fun <F> remove(key: ContainerKey<F>): F? {
		val removed = entries.remove(key) ?: return null
		removed.second()

		@Suppress("UNCHECKED_CAST")
		return if (removed.first.isInitialized()) removed.first.value as F else null
	}

	/**
	 * Stores the given logger under the Function1 type key, which is where Container.errorLogger
	 * reads it back. With no logger, that getter falls back to a no-op.
	 */
	init {
		if (errorLogger != null) {
			getOrCreate<(Throwable) -> Unit>(
				TypeKey(Function1::class) as ContainerKey<(Throwable) -> Unit>,
				NoOpConsumer,
			) { errorLogger }
		}
	}

	private object NoOpConsumer : (Any) -> Unit {
		override fun invoke(it: Any) {}
	}
}
