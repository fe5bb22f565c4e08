/*
 * Android NFC helpers that check whether the device has an NFC adapter and whether it is switched
 * on. They can also prompt the user to open the system NFC settings. Each check fetches the
 * default adapter again instead of caching it.
 */
package com.lanlazo.misnap.nfc.util

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.view.ContextThemeWrapper
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object NfcUtil {

    @JvmStatic
    fun getNfcAdapter(
        context: Context
    ): NfcAdapter? {
        // Returns null when the device has no NFC hardware.
        return NfcAdapter.getDefaultAdapter(
            context
        )
    }

    @JvmStatic
    fun isNfcEnabled(
        context: Context
    ): Boolean {
        return isNfcSupported(
            context
        ) && getNfcAdapter(
            context
        )?.isEnabled ?: false
    }

    @JvmStatic
    fun isNfcSupported(
        context: Context
    ): Boolean {
        return getNfcAdapter(
            context
        ) != null
    }

    /**
     * Back presses and outside taps don't dismiss the dialog. The positive button goes through
     * enableNfc, and the negative button runs cancelFunction. A themeResId of 0 uses the context's
     * default dialog theme.
     */
    @JvmStatic
    @JvmOverloads
    fun showAlertAndEnableNfc(
        context: ContextThemeWrapper,
        @StyleRes themeResId: Int = 0,
        title: String,
        message: String,
        settingsButtonText: String,
        cancelButtonText: String,
        cancelFunction: () -> Unit
    ): AlertDialog =
        AlertDialog
            .Builder(
                context,
                themeResId
            )
            .setCancelable(false)
            .setTitle(
                title
            )
            .setMessage(
                message
            )
            .setPositiveButton(
                settingsButtonText
            ) { _, _ ->
                this.enableNfc(
                    context
                )
            }
            .setNegativeButton(
                cancelButtonText
            ) { _, _ ->
                cancelFunction()
            }
            .show()

    @JvmStatic
    fun enableNfc(
        context: Context
    ) {
        // Settings open only when NFC is off or absent.
        if (!this.isNfcEnabled(
                context
            )
        ) {
            context.startActivity(
                (Intent(
                    android.provider.Settings.ACTION_NFC_SETTINGS
                ))
            )
        }
    }

    /**
     * Produces lowercase output with no prefix or padding, so 255 gives "ff", 10 gives "a" and -1
     * gives "-1".
     */
    internal fun Int.toHexString(): String = this.toString(16)
}
