package app.session2

/**
 * The texts of one timeout alert.
 */
data class AlertContent(
    val title: String,
    val message: String,
    val buttonText: String
)
