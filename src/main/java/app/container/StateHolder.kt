/*
 * Contract for state that is read directly, updated by a transform and observed as a flow.
 */
package app.container

import kotlinx.coroutines.flow.Flow

interface StateHolder<T : Any> {
	fun getValue(): T

	suspend fun update(func: T.() -> T): T

	fun latest(limit: Int = Int.MAX_VALUE): Flow<T>
}
