/*
 * Lists four notice display modes; nothing here gives them behavior.
 */
package notice

enum class DisplayMode {
    NONE,
    DETAIL,
    ICON,
    ALL,
}
