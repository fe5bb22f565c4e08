package app.webview2

/**
 * This class defines the type of navigation from the WebView to external URLs, typically opened in an external browser.
 * The policy can be used to restrict or otherwise control such navigation.
 */
enum class WebNavigationPolicy {
    /**
     * Never permit any such navigation to external/other domains/URLs
     */
    NO_NAV,

    /**
     * Navigate only to safe domains
     */
    ONLY_SAFE,

    /**
     * Allow external navigation to all domains/URLs, but issue a warning that this is not safe.
     */
    LAUNCH_UNSAFE_IN_BROWSER_AFTER_WARNING,

    /**
     * Allow external navigation to all domains/URLs normally.
     */
    ALL_NAV
}
