/*
 * A module-internal state marker whose only value is SHOWN.
 */
package app.inapp.type

internal enum class ShownState {
    SHOWN
}
