/*
 * Enumerates four navigation policies, ranging from no navigation to all navigation.
 */
package webview

enum class NavigationPolicy {
    NO_NAV,

    ONLY_SAFE,

    LAUNCH_UNSAFE_IN_BROWSER_AFTER_WARNING,

    ALL_NAV,
}
