package app.alertdialog

/** Configuration data class for the AlertDialog UI */
data class AlertDialogData(
    val dialogTitle: String,
    val dialogMessage: String,
    val primaryButtonText: String,
    val secondaryButtonText: String,
    val showSecondaryButton: Boolean,
    val callbackId: String?
)
