/*
 * Holds message text, an action label and the callback that action runs.
 */
package app.profile.employerinfo

data class AddPhoneNumberMessage(
    val message: String,
    val actionText: String,
    val onClick: () -> Unit
)
