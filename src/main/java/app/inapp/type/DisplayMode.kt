/*
 * The two ways an in-app message can display: fullscreen or minimised.
 */
package app.inapp.type

enum class DisplayMode {
    FULLSCREEN,
    MINIMISED
}
