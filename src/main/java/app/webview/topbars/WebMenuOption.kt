package app.webview.topbars

/**
 * Items that can be shown in the built-in TopAppBar's options menu.
 *
 */
enum class WebMenuOption {

    /**
     * Refresh the current web page.
     */
    REFRESH,

    /**
     * Back a web page.
     */
    BACK,

    /**
     * Forward a page.
     */
    FORWARD,

    /**
     * Logout the user.
     */
    LOGOUT
    /**
     * This semicolon ends the entries; members declared after them require it.
     */
    ;

}
