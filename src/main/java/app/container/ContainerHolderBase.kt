/*
 * A deprecated base class that builds its own map-backed container the first time it is read. Its
 * lifecycle overrides only call the interface defaults.
 */
package app.container

@Deprecated("")
abstract class ContainerHolderBase : ContainerLifecycle {

	protected val container by lazy {
		createContainer()
	}

	override fun onCreate(container: Container) {
		super.onCreate(container)
	}

	override fun onDestroy(container: Container) {
		super.onDestroy(container)
	}

}
