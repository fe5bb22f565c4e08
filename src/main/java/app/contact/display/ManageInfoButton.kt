/*
 * Pairs a button label with the callback run on click.
 */
package app.contact.display

data class ManageInfoButton(
    val label: String,
    val onClick: () -> Unit,
)
