/*
 * Forwards every Container call to a wrapped container. A lookup made while its own scope's status
 * is not Done reports an IllegalStateException to both the container's logger and the caller's,
 * and the value is still returned.
 */
package app.container

import app.work.WorkStatus
import app.work.getGlobalWorkFactory

class ScopedContainerImpl(
	private val container: Container
) : ScopedContainer {

	@Suppress("OPT_IN_USAGE")
	override val scope = getGlobalWorkFactory().create(subject = container.toString())

	override val errorLogger: (Throwable) -> Unit
		get() = container.errorLogger

	override fun <F> getOrCreate(key: ContainerKey<F>, onRemoved: (F) -> Unit, init: Container.() -> F): F? =
		container.getOrCreate(key, onRemoved, init)

	override fun <F> getOrLog(key: ContainerKey<F>, errorLogger: (Throwable) -> Unit): F? {
		if (scope.status !is WorkStatus.Done) {
			IllegalStateException("please don't get value before setup finished").let {
				this.errorLogger(it)
				errorLogger(it)
			}
		}
		return container.getOrLog(key, errorLogger)
	}
}
