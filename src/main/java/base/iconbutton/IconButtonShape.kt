/*
 * Chooses the square or circle shape token for BaseIconButton's surface.
 */
package base.iconbutton

enum class IconButtonShape {
    SQUARE,
    CIRCLE,
}
