/*
 * Chooses between the standard rating and a custom rating presentation.
 */
package app.inapp.type

enum class RatingMode {
    RATING,
    CUSTOM_RATING
}
