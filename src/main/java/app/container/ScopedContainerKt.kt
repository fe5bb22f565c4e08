/*
 * Builds a scoped container that wraps a fresh map-backed app container.
 */
package app.container

fun createScopedContainer(): ScopedContainer {
	val container = createAppContainer()
	return ScopedContainerImpl(container)
}
