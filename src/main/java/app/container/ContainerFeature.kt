/*
 * Declares a teardown callback for a container, which does nothing unless overridden.
 */
package app.container

interface ContainerFeature<C : Container> {
	fun onDestroy(container: C) {}
}
