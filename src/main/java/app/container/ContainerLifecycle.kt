package app.container

interface ContainerLifecycle : ContainerFeature<Container> {
	/**
	 * Adds a creation hook; both hooks do nothing by default.
	 */
	fun onCreate(container: Container) {}

	override fun onDestroy(container: Container) {
		super.onDestroy(container)
	}
}
