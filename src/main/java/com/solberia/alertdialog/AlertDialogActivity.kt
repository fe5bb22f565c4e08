/*
 * Shows one confirm-or-dismiss alert in Compose, built from the launching intent's extras, and
 * reports the chosen button as the activity result. onCreate reads the extras into alertData, then
 * setupApexAlertDialog renders it. Both buttons go through handleButtonClick, which notifies any
 * DialogCallback registered under the handler key, unregisters that key, builds a result intent
 * that echoes selected original extras, and finishes. alertData is assigned before setContent, so
 * it is set before either button can fire.
 */
package com.solberia.alertdialog

import app.alertdialog.AlertDialogData
import app.alertdialog.AlertDialogFdsTheme
import app.alertdialog.DialogCallback
import app.alertdialog.DialogHandlerRegistry
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import apex.components.alert.ApexAlert
import com.solberia.shared.android.ui.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/**
 * Activity that displays an AlertDialog for user interaction and returns the chosen action as its result.
 *
 * The primary button finishes with [Activity.RESULT_OK], the secondary button with [Activity.RESULT_CANCELED].
 * A dialog handler registered under the handler key passed in the intent is notified and then unregistered.
 */
class AlertDialogActivity : AppCompatActivity() {

    /**
     * These keys are shared with the launching side: some are read from the incoming intent, some
     * are written to the result intent, and the ACTION_ values are written under EXTRA_ACTION.
     */
    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_POSITIVE_TEXT = "primary_button_text"
        private const val EXTRA_NEGATIVE_TEXT = "secondary_button_text"
        private const val EXTRA_IS_NEUTRAL_VISIBLE = "show_secondary_button"
        private const val EXTRA_CALLBACK_ID = "callback_id"
        private const val EXTRA_HANDLER_KEY = "handler_key"
        private const val EXTRA_ACTION = "action"
        private const val EXTRA_BUTTON_TEXT = "button_text"
        private const val EXTRA_ORIGINAL_URL = "original_url"
        private const val EXTRA_ORIGINAL_TARGET = "original_target"
        private const val EXTRA_ORIGINAL_OPTIONS = "original_options"
        private const val ACTION_PRIMARY = "primary"
        private const val ACTION_SECONDARY = "secondary"
    }

    /**
     * Set in onCreate; the click handlers read the button texts from it when building the result.
     */
    private lateinit var alertData: AlertDialogData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alert_dialog)

//        model class creation for fds alert dialog
        alertData = AlertDialogData(
            dialogTitle = intent.getStringExtraOrDefault(EXTRA_TITLE, "Alert Title"),
            dialogMessage = intent.getStringExtraOrDefault(EXTRA_MESSAGE, "Alert Message"),
            primaryButtonText = intent.getStringExtraOrDefault(EXTRA_POSITIVE_TEXT, "OK"),
            secondaryButtonText = intent.getStringExtraOrDefault(EXTRA_NEGATIVE_TEXT, "Cancel"),
            showSecondaryButton = intent.getBooleanExtra(EXTRA_IS_NEUTRAL_VISIBLE, true),
            callbackId = intent.getStringExtra(EXTRA_CALLBACK_ID),
            )
        setupApexAlertDialog(alertData)
    }

    private fun setupApexAlertDialog(alertData: AlertDialogData) {
        // Throws if the inflated layout has no view with this id.
        val composeView = findViewById<ComposeView>(R.id.compose_view)!!

        composeView.setContent {
            AlertDialogFdsTheme {
                // Both title and message come through getStringExtraOrDefault, which never returns
                // an empty string, so this starts as true.
                var showDialog by remember {
                    mutableStateOf(
                        alertData.dialogTitle.isNotEmpty() && alertData.dialogMessage.isNotEmpty(),

                        )
                }
                if (showDialog) {
                    // onDismissRequest does nothing, so only the confirm and dismiss actions hide
                    // the dialog and end the activity.
                    ApexAlert(
                        title = alertData.dialogTitle,
                        message = alertData.dialogMessage,
                        confirmButtonAction = {
                            showDialog = false
                            onPositiveClicked()
                        },
                        onDismissRequest = {},
                        modifier = Modifier.fillMaxWidth(),
                        dismissAction = {
                            showDialog = false
                            onNegativeClicked()

                        },
                        confirmText = alertData.primaryButtonText,
                        dismissText = alertData.secondaryButtonText,
                        enabled = alertData.showSecondaryButton,
                    )
                }
            }
        }
    }

    private fun onPositiveClicked() {
        // Passing true means the primary result also carries callback_id, when the launching
        // intent had one.
        handleButtonClick(ACTION_PRIMARY, alertData.primaryButtonText, Activity.RESULT_OK, true) { it.onConfirm() }
    }

    private fun onNegativeClicked() {
        // no callback_id for secondary
        handleButtonClick(ACTION_SECONDARY, alertData.secondaryButtonText, Activity.RESULT_CANCELED, false) { it.onDismiss() }
    }

    /**
     * Shared end of both button paths. For example, with handler key "k" registered, the primary
     * path calls onConfirm on that handler, removes "k", returns RESULT_OK with action "primary"
     * and the button text, and closes the activity.
     */
    private fun handleButtonClick(
        action: String,
        buttonText: String,
        resultCode: Int,
        includeCallbackId: Boolean,
        onHandlerAction: (DialogCallback) -> Unit,
    ) {
        val key = intent.getStringExtra(EXTRA_HANDLER_KEY)
        // A missing key or an unregistered key both leave handler null, and then no callback is
        // made.
        val handler = key?.let { DialogHandlerRegistry.get(it) }
        if (handler != null) {
            onHandlerAction(handler)
        }
        // The key is removed even when no handler was found, so each key is used for at most one
        // click.
        if (key != null) {
            DialogHandlerRegistry.unregister(key)
        }
        val result = Intent().apply {
            putExtra(EXTRA_ACTION, action)
            putExtra(EXTRA_BUTTON_TEXT, buttonText)
            copyOriginalExtras(includeCallbackId)
        }
        // setResult comes before finish so that the result is delivered with the closing activity.
        setResult(resultCode, result)
        finish()
    }

    // Copies the original payload extras of the launching intent into this result intent
    private fun Intent.copyOriginalExtras(includeCallbackId: Boolean) {
        // An extra is copied only when the launching intent has it as a string. Absent extras are
        // left out of the result rather than stored as null.
        intent.getStringExtra(EXTRA_ORIGINAL_URL)?.let { putExtra(EXTRA_ORIGINAL_URL, it) }
        intent.getStringExtra(EXTRA_ORIGINAL_TARGET)?.let { putExtra(EXTRA_ORIGINAL_TARGET, it) }
        intent.getStringExtra(EXTRA_ORIGINAL_OPTIONS)?.let { putExtra(EXTRA_ORIGINAL_OPTIONS, it) }
        if (includeCallbackId) {
            intent.getStringExtra(EXTRA_CALLBACK_ID)?.let { putExtra(EXTRA_CALLBACK_ID, it) }
        }
    }

    // Missing or empty extras fall back to the default value
    private fun Intent.getStringExtraOrDefault(key: String, defaultValue: String): String =
        getStringExtra(key)?.takeIf { it.isNotEmpty() } ?: defaultValue
}
