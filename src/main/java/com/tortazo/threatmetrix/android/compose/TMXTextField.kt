/*
 * Decides whether a text field counts as sensitive, builds the name the field is reported under,
 * and forwards each text edit to the profiling singleton's Compose support.
 */
package com.tortazo.threatmetrix.android.compose

import android.app.Activity
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import com.tortazo.threatmetrix.TMXProfiling

object TMXTextField {

    /**
     * Matched exactly and case-sensitively against the field id. Any id in this list is sensitive
     * regardless of masking or keyboard type.
     */
    private val sensitiveHints = arrayOf(
        "creditCardExpirationDate",
        "creditCardExpirationDay",
        "creditCardExpirationMonth",
        "creditCardExpirationYear",
        "creditCardNumber",
        "creditCardSecurityCode",
        "password",
        "newPassword",
        "oneTimeCode"
    )

    /**
     * Any single true check makes the field sensitive. A null masked or null keyboardOptions
     * simply fails its check. For example, id "password" with masked=null and null options returns
     * true through the hint list.
     */
    fun determineSensitivity(id: String, masked: Boolean?, keyboardOptions: KeyboardOptions?): Boolean {
        if (masked == true) {
            return true
        }
        if (keyboardOptions?.keyboardType == KeyboardType.Password) {
            return true
        }
        if (keyboardOptions?.keyboardType == KeyboardType.NumberPassword) {
            return true
        }
        if (id in sensitiveHints) {
            return true
        }
        return false
    }

    fun getDisplayName(id: String, masked: Boolean): String {
        // The prefix depends only on masked: id "email" gives "text#email", or "password#email"
        // when masked. The same id with different masking therefore yields two distinct names.
        return "${if (masked) "password#" else "text#"}$id"
    }

    fun onValueChange(id: String, oldValue: String, newValue: String, masked: Boolean, activity: Activity) {
        val displayName = getDisplayName(id, masked)
        // Registers the target on every edit, before the text change is reported under the same
        // display name.
        TMXProfiling.getInstance().jetpackComposeSupport.registerKeyboardTarget(displayName, masked, activity)
        TMXProfiling.getInstance().jetpackComposeSupport.keyboardTargetTextChanged(displayName, oldValue, newValue, activity)
    }
}
