/*
 * Enumerates actions a TopAppBarModel can list in its options menu.
 */
package app.topbar

/** See [TopAppBar]. */
enum class ToolbarAction {
    REFRESH,
    BACK,
    FORWARD,
    LOGOUT
}
