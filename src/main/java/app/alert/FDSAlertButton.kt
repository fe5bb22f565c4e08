/*
 * Pairs a button label with the callback run when it is pressed.
 */
package app.alert

data class FDSAlertButton(
    val text: String,
    val action: () -> Unit
)
