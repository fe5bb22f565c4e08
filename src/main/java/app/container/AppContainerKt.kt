/*
 * Holds the shared container, whose scope is finished as soon as it is built, and a factory for
 * containers without a scope.
 */
package app.container

val sharedContainer = createScopedContainer()
	.apply { scope.finish() } as Container

fun createAppContainer(): Container = createContainer()
