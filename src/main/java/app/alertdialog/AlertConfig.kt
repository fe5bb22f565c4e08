package app.alertdialog

/**
 * Configuration for alert dialog display.
 */
data class AlertConfig(
    val title: String,
    val message: String,
    val primaryButtonText: String,
    val secondaryButtonText: String,
    val showSecondaryButton: Boolean = true
)
