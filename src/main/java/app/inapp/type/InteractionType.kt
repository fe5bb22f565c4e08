/*
 * Interactions recorded for an in-app message: shown or dismissed.
 */
package app.inapp.type

enum class InteractionType {
    SHOWN,
    DISMISS,
}
