/*
 * Where an in-app element sits on screen: the center or a corner.
 */
package app.inapp.type

enum class ScreenPosition {
    CENTER,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
