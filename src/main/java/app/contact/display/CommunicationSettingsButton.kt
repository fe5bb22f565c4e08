/*
 * Pairs a button label with the callback run when it is clicked.
 */
package app.contact.display

data class CommunicationSettingsButton(
    val label: String,
    val onClick: () -> Unit,
)
