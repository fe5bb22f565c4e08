/*
 * Creates a StateHolder backed by a flow, starting from the given value.
 */
package app.container

fun <T : Any> mutableStateOf(initial: T): StateHolder<T> =
	MutableState(initial)
