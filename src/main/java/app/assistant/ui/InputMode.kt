/*
 * Names four input modes: mic, keyboard, progress dots and menu button.
 */
package app.assistant.ui

internal enum class InputMode {
    MIC,
    KEYBOARD,
    PROGRESS_DOTS,
    MENU_BUTTON,
}
