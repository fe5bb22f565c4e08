/*
 * Builds the Intent that opens an alert dialog for an in-app browser request. buildBrowserIntent
 * takes two things from the caller's options. The first is an AlertConfig whose four texts come
 * from string resources unless spanishLabels overrides them. The second is a string map holding
 * the raw options, four modalOptions flags and the original url and target. Both go to
 * AlertDialogIntentBuilder together with the handler key. With null options the dialog uses the
 * resource texts and the map holds only original_url and original_target.
 */
package com.solberia.plugins.inappbrowser

import app.alertdialog.AlertConfig
import app.alertdialog.AlertDialogIntentBuilder
import android.content.Context
import android.content.Intent
import com.getcapacitor.JSObject

internal object InAppBrowserIntentFactory {

    /**
     * Stores the flag as the text "true" or "false", and a missing key becomes "false".
     */
    private fun setBooleanOption(extraOptions: MutableMap<String, String>, modalOptions: JSObject, optionKey: String) {
        extraOptions[optionKey] = modalOptions.optBoolean(optionKey, false).toString()
    }

    internal object SpanishAlertStrings {
        fun getAlertTitle(context: Context): String = context.getString(R.string.spanish_alert_title)
        fun getAlertMessage(context: Context): String = context.getString(R.string.spanish_alert_message)
        fun getPrimaryButtonText(context: Context): String = context.getString(R.string.spanish_alert_primary_button)
        fun getSecondaryButtonText(context: Context): String = context.getString(R.string.spanish_alert_secondary_button)
    }

    private fun buildAlertConfig(context: Context, options: JSObject?): AlertConfig {
        val defaultAlertTitle = SpanishAlertStrings.getAlertTitle(context)
        val defaultAlertMessage = SpanishAlertStrings.getAlertMessage(context)
        val defaultPrimaryButtonText = SpanishAlertStrings.getPrimaryButtonText(context)
        val defaultSecondaryButtonText = SpanishAlertStrings.getSecondaryButtonText(context)

        var alertTitle = defaultAlertTitle
        var alertMessage = defaultAlertMessage
        var primaryButtonText = defaultPrimaryButtonText
        var secondaryButtonText = defaultSecondaryButtonText

        // Each label overrides its default on its own. A missing key, or a missing spanishLabels
        // object, keeps the resource text.
        options?.getJSObject("spanishLabels")?.let { spanishLabels ->
            alertTitle = spanishLabels.getString("title") ?: defaultAlertTitle
            alertMessage = spanishLabels.getString("message") ?: defaultAlertMessage
            primaryButtonText =
                spanishLabels.getString("primaryButtonText") ?: defaultPrimaryButtonText
            secondaryButtonText =
                spanishLabels.getString("secondaryButtonText") ?: defaultSecondaryButtonText
        }

        return AlertConfig(
            title = alertTitle,
            message = alertMessage,
            primaryButtonText = primaryButtonText,
            secondaryButtonText = secondaryButtonText
        )
    }

    private fun buildExtraOptions(options: JSObject?): Map<String, String> {
        val extraOptions = mutableMapOf<String, String>()

        options?.let { opts ->
            extraOptions["original_options"] = opts.toString()

            // Only these four keys are copied. Once modalOptions exists each one is always
            // written, so an absent flag arrives as "false".
            opts.getJSObject("modalOptions")?.let { modalOptions ->
                listOf(
                    "skipDismissModal", "dismissModalOnCancel",
                    "isTransactionOpen", "isAppRefresh"
                ).forEach { optionKey ->
                    setBooleanOption(extraOptions, modalOptions, optionKey)
                }
            }
        }

        return extraOptions
    }

    fun buildBrowserIntent(
        context: Context,
        handlerKey: String,
        url: String,
        target: String?,
        options: JSObject?
    ): Intent {
        val alertConfig = buildAlertConfig(context, options)
        // Copied into a mutable map so the url and target can be added afterwards.
        val extraOptions = buildExtraOptions(options).toMutableMap()

        extraOptions["original_url"] = url
        // A null target is stored as "_self", so the map always has both original_url and
        // original_target.
        extraOptions["original_target"] = target ?: "_self"

        return AlertDialogIntentBuilder(context, alertConfig)
            .withHandlerKey(handlerKey)
            .withModalOptions(extraOptions)
            .build()
    }
}
