package app.assistant.ui

/**
 * The message the response loading indicator shows, and its number (1 for the first), which is
 * also how many loading lines are drawn under it.
 */
data class LoadingLabel(
    val labelText: String,
    val labelNumber: Int,
)
