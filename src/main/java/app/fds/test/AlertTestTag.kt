package app.fds.test

/**
 * Test tags of an alert dialog: the dialog, its title and message, and each button with its text.
 */
class AlertTestTag(private val tag: String = "FDSAlert") : TestTagBase() {
    val dialogId = "$tag-${suffix()}"
    val titleId = "$tag-title"
    val messageId = "$tag-message"
    val confirmButton = AlertButtonTestTag("$tag-confirm")
    val dismissButton = AlertButtonTestTag("$tag-dismiss")

    class AlertButtonTestTag(tag: String) {
        val buttonId = "$tag-button"
        val textId = "$tag-text"
    }
}
