/*
 * Chooses the left or right side for horizontal in-app placement.
 */
package app.inapp.type

enum class HorizontalSide {
    LEFT,
    RIGHT
}
