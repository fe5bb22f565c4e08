package action.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Action's potential contents, can configure texts/ icons / etc. in multiple ways, so this parent class allows to manage the variability
 */
sealed class ActionContent {

    /**
     * Simple data class to encapsulate an action's simple text
     */
    data class ActionText(val text: String) : ActionContent()

    /**
     * Encapsulates more complex custom action buttons
     *
     * [text] : the simple string ex "Signin" / ...
     * [contentDescription] : additional text for the sr screen reader
     */
    class CustomActionText protected constructor() : ActionContent() {
        /**
         * Both fields are lateinit; reading either before assignment throws
         * UninitializedPropertyAccessException, including from equals, hashCode and toString.
         */
        lateinit var text: String
            private set
        lateinit var contentDescription: String
            private set

        /**
         * Value equality like a data class: two instances with the same text and
         * contentDescription are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CustomActionText) {
                return false
            }
            if (text != other.text) {
                return false
            }
            if (contentDescription != other.contentDescription) {
                return false
            }
            return true
        }

        /**
         * Uses exactly the fields compared in equals, so equal instances always share a hash.
         */
        override fun hashCode(): Int = text.hashCode() * 31 + contentDescription.hashCode()

        override fun toString(): String =
            "CustomActionText(text=$text, contentDescription=$contentDescription)"
    }

    /**
     * Encapsulates more complex custom icons
     *
     * [icon] : the icon itself
     * [contentDescription] : additional text for the sr screen reader
     */
    data class ActionIcon(
        val icon: ImageVector,
        val contentDescription: String,
    ) : ActionContent()
}
