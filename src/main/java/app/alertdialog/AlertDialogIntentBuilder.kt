package app.alertdialog

import android.content.Context
import android.content.Intent

import com.solberia.alertdialog.AlertDialogActivity

/** Builder for creating properly configured Intent objects for AlertDialogActivity */
class AlertDialogIntentBuilder(
    private val context: Context,
    private val config: AlertConfig,
) {
    private var handlerKey: String? = null
    private var modalOptions: Map<String, String>? = null
    private var extras: Intent? = null

    /**
     * Sets the handler callback ID for dialog responses.
     * @param handlerKey Unique identifier for callback resolution
     */
    fun withHandlerKey(handlerKey: String) = apply {
        this.handlerKey = handlerKey
    }

    /**
     * Sets modal dismissal options.
     * @param modalOptions Map of option keys (skipDismissModal, dismissModalOnCancel, etc.)
     */
    fun withModalOptions(modalOptions: Map<String, String>) = apply {
        this.modalOptions = modalOptions
    }

    /**
     * Builds the Intent with all configured parameters.
     */
    fun build(): Intent {
        // Extra keys are plain strings, so the receiving side must use exactly these names.
        val intent = Intent(context, AlertDialogActivity::class.java).apply {
            putExtra("title", config.title)
            putExtra("message", config.message)
            putExtra("primary_button_text", config.primaryButtonText)
            putExtra("secondary_button_text", config.secondaryButtonText)
            putExtra("show_secondary_button", config.showSecondaryButton)

            // Add optional handler key
            handlerKey?.let {
                // When no handler key is set, the extra is left out entirely rather than stored as
                // null.
                putExtra("handler_key", it)
            }

            // Add optional modal options
            modalOptions?.let { options ->
                putModalOptions(this, options)
            }

            // Merge extras if provided
            extras?.let { putExtras(it) }
        }

        return intent
    }

    /**
     * Only the exact string "true" maps to true. "TRUE", "yes" and missing keys all give false.
     * All four extras are written whenever options are set, even for an empty map.
     */
    private fun putModalOptions(intent: Intent, modalOptions: Map<String, String>) {
        // Convert string values to booleans for Intent compatibility
        intent.putExtra(
            "skipDismissModal",
            modalOptions["skipDismissModal"] == "true"
        )
        intent.putExtra(
            "dismissModalOnCancel",
            modalOptions["dismissModalOnCancel"] == "true"
        )
        intent.putExtra(
            "isTransactionOpen",
            modalOptions["isTransactionOpen"] == "true"
        )
        intent.putExtra(
            "isAppRefresh",
            modalOptions["isAppRefresh"] == "true"
        )
    }
}
