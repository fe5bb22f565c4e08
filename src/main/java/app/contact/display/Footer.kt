package app.contact.display

/**
 * The footer text of the "info you've shared" tab.
 */
data class Footer(val label: String)
