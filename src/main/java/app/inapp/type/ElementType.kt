/*
 * The kinds of in-app element, including rating, video and feedback text.
 */
package app.inapp.type

enum class ElementType {
    BUTTON,
    TEXT,
    IMAGE,
    RATING,
    CLOSE_BUTTON,
    VIDEO,
    CUSTOM_RATING,
    FEEDBACK_TEXT
}
