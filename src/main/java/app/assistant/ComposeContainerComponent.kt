package app.assistant

/**
 * The status bar colours (light and dark theme) that the host gives the assistant's screens.
 */
data class ComposeContainerComponent(
    val statusBarcolorLight: Int,
    val statusBarcolorDark: Int,
)
