/*
 * Lists the two navigation icon choices a top app bar can show.
 */
package app.topbar

enum class NavigationIcon {
    CLOSE,
    BACK
}
