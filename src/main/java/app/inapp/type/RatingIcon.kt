/*
 * Icon styles for rating elements, where star is the only value.
 */
package app.inapp.type

enum class RatingIcon {
    STAR,
}
