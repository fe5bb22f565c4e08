/*
 * The axis along which an in-app layout arranges its children.
 */
package app.inapp.type

enum class LayoutAxis {
    HORIZONTAL, VERTICAL
}
