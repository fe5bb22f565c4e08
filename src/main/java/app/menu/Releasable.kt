/*
 * Single-method functional interface, so a lambda can serve as the close action.
 */
package app.menu

fun interface Releasable {
    fun close()
}
