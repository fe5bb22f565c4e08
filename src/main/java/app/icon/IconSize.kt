/*
 * Two icon size choices, large and small.
 */
package app.icon

enum class IconSize {

    LARGE,

    SMALL,
}
