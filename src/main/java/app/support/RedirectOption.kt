/*
 * Lists three redirect choices: redirect, regular or get more.
 */
package app.support

enum class RedirectOption {
    REDIRECT,
    REGULAR,
    GET_MORE
}
