/*
 * Shows a one-button Compose alert dialog whose title, message and button label come from intent
 * extras. It reports the outcome through a listener held in the companion object. A caller
 * registers the listener before starting the activity. onCreate copies that listener into a local,
 * and both the dismiss and confirm paths call it and then finish the activity.
 */
package com.solberia.plugins.common.dialog

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.material3.AlertDialogDefaults
import com.solberia.wi.activity.R as AppResources
import com.solberia.plugins.common.DialogCallback
import ui.dialog.DialogThemeContent
import ui.dialog.getLocalPalette

/**
 * AlertDialogActivity displays an alert dialog in a compose UI.
 */
class AlertDialogActivity : AppCompatActivity() {
    @Composable
    fun alertDialog(
        onDismissRequest: () -> Unit,
        onConfirmation: () -> Unit,
        dialogTitle: String,
        dialogMessage: String,
        dialogButtonText: String,
    ) {
        DialogThemeContent {
            val theme = getLocalPalette().current

            // Maps each weight to its own font resource. The bold button and title text therefore
            // use the bold file, and the message text, which sets no weight, uses the regular one.
            val font =
                FontFamily(
                    Font(AppResources.font.fidelity_sans_regular, FontWeight.Normal),
                    Font(AppResources.font.fidelity_sans_bold, FontWeight.Bold),
                )

            // Outside taps close the dialog unless the caller passes isBackgroundDismissible as
            // false. A missing extra counts as true.
            val dialogProperties =
                DialogProperties(
                    dismissOnClickOutside = intent.getBooleanExtra("isBackgroundDismissible", true),
                )

            // Remembering the lambda, keyed on the callback and the activity, keeps one instance
            // across recompositions. It runs the caller's callback before finish(), so the result
            // is reported before the activity closes.
            val dialogOnDismiss =
                remember(onDismissRequest, this@AlertDialogActivity) {
                    {
                        onDismissRequest()
                        finish()
                    }
                }

            AlertDialog(
                onDismissRequest = dialogOnDismiss,
                confirmButton = {
                    val dialogOnOkay =
                        remember(onConfirmation, this@AlertDialogActivity) {
                            {
                                onConfirmation()
                                finish()
                            }
                        }

                    TextButton(
                        onClick = dialogOnOkay,
                    ) {
                        Text(
                            text = dialogButtonText,
                            color = theme.buttonColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = font,
                            lineHeight = 20.sp,
                        )
                    }
                },
                title = {
                    Text(
                        text = dialogTitle,
                        color = theme.titleColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = font,
                    )
                },
                text = {
                    Text(
                        text = dialogMessage,
                        color = theme.messageColor,
                        fontSize = 16.sp,
                        fontFamily = font,
                        lineHeight = 24.sp,
                    )
                },
                shape = AlertDialogDefaults.shape,
                containerColor = theme.backgroundColor,
                properties = dialogProperties,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate. Each is later asserted non-null with !!, so a
        // missing extra throws NullPointerException when the content first composes.
        val dialogMessage: String? = intent.getStringExtra("dialogMessage")
        val dialogTitle: String? = intent.getStringExtra("dialogTitle")
        val dialogButtonText: String? = intent.getStringExtra("dialogButtonText")

        // Captured once at creation, so a later setResultListener call does not change which
        // listener this dialog reports to.
        val listener = resultListener

        super.onCreate(savedInstanceState)
        setContent {
            // Dismissal and confirmation both report true. With no listener registered, nothing is
            // reported, but the activity still finishes.
            alertDialog(
                onDismissRequest = { listener?.onResult(true) },
                onConfirmation = { listener?.onResult(true) },
                dialogTitle = dialogTitle!!,
                dialogMessage = dialogMessage!!,
                dialogButtonText = dialogButtonText!!,
            )
        }
    }

    companion object {
        /**
         * Accepts only a non-null listener, while setResultListener also takes null to clear the
         * stored one.
         */
        fun registerResultListener(
            listener: DialogCallback,
        ) {
            setResultListener(listener)
        }

        fun setResultListener(
            listener: DialogCallback?,
        ) {
            resultListener = listener
        }

        /**
         * Held statically, so it outlives any single activity instance and keeps its listener
         * reference until it is replaced or cleared with null.
         */
        private var resultListener: DialogCallback? = null
    }
}
