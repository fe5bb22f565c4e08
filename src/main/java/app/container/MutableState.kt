/*
 * A StateHolder backed by a MutableStateFlow. Reads return the current value, update applies a
 * transform in a compare-and-set retry loop, and latest exposes changes as a buffered flow.
 */
package app.container

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged

internal class MutableState<T : Any>(initial: T) : StateHolder<T> {

	private val stateFlow: MutableStateFlow<T> = MutableStateFlow(initial)

	override fun getValue(): T = stateFlow.value

	override suspend fun update(func: T.() -> T): T = coroutineScope {
		lateinit var newValue: T
		// If another update lands between the read and compareAndSet, func runs again on the newer
		// value, so func may run several times.
		while (true) {
			val existing = checkNotNull(stateFlow.value)
			newValue = func(existing)
			if (stateFlow.compareAndSet(existing, newValue)) {
				break
			}
		}
		requireNotNull(newValue) { "A value must be set before modifying" }
	}

	override fun latest(limit: Int): Flow<T> {
		return stateFlow.asSharedFlow().distinctUntilChanged().buffer(limit)
	}
}
