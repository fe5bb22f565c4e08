/*
 * Holds the app bar's title, submit label and submit callback, with value equality and hashing
 * over all three.
 */
package app.security.email

class EditEmailTopAppBar(
    val title: String,
    val submitButtonText: String,
    val onSubmit: (email: String) -> Unit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditEmailTopAppBar) return false

        if (title != other.title) return false
        if (submitButtonText != other.submitButtonText) return false
        // The callback takes part in equality, so two bars with the same texts still differ
        // whenever their onSubmit values are not equal.
        if (onSubmit != other.onSubmit) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + submitButtonText.hashCode()
        result = 31 * result + onSubmit.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditEmailTopAppBar(title=$title, submitButtonText=$submitButtonText, onSubmit=$onSubmit)"
    }
}
