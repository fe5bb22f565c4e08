/*
 * Enumerates two picker display modes, View and Menu, with no other members.
 */
package app.picker

enum class PickerDisplayMode {
    View,

    Menu
}
