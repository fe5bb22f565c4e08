/*
 * Groups a remove button's label, cancel and confirm texts, message and removal callback.
 */
package app.contact.display

data class RemoveButton(
    val label: String,
    val cancelButtonText: String,
    val confirmRemove: String,
    val message: String,
    val onRemove: () -> Unit,
)
