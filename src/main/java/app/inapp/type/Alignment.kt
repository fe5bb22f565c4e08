/*
 * Alignment choices for in-app elements, horizontal and vertical, plus NONE.
 */
package app.inapp.type

enum class Alignment {
    NONE,
    RIGHT,
    LEFT,
    CENTER,
    TOP,
    BOTTOM
}
