/*
 * Two choices: log the app out when the web view logs out, or nothing.
 */
package app.webview2

enum class LogoutPolicy {
    LOGOUT_APP_WHEN_LOGGED_OUT_IN_WEB_VIEW, NONE
}
