/*
 * Holds optional title, body and button labels for an alert dialog.
 */
package app.chat2

data class AlertDialogData(
    val title: String? = null,
    val content: String? = null,
    val positiveButtonText: String? = null,
    val negativeButtonText: String? = null,
)
