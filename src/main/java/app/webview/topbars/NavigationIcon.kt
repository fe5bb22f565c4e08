package app.webview.topbars

/**
 * Enum to represent the navigation icon buttons.
 */
enum class NavigationIcon {
    /**
     * CLOSE is the default navigationIcon in TopAppBarModel.
     */
    CLOSE,
    BACK
}
