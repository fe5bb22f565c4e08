/*
 * Builds the component from a config, using a new DelegatesState when none is given.
 */
package app.android

fun createAndroidDelegates(
    config: AndroidDelegatesConfig,
    state: DelegatesState = DelegatesState()
): AndroidDelegatesComponent {
    return AndroidDelegatesComponent(config, state)
}
