package webviewoptions

/**
 * The look that a caller of WebViewActivity asks for with the STYLE extra: the close toolbar alone, or with the
 * bottom bar of back, forward and refresh.
 */
enum class WebViewStyle {
    DEFAULT,
    BOTTOM_BAR,
}
