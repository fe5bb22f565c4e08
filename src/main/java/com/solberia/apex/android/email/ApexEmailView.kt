/*
 * A text input view for email addresses that uses the TEXT keyboard type and overrides the base
 * default label with "Email".
 */
package com.solberia.apex.android.email

import android.content.Context
import android.util.AttributeSet
import com.solberia.apex.android.core.KeyboardType
import com.solberia.apex.android.textInput.ApexTextInputView

class ApexEmailView(context: Context, attrs: AttributeSet?) :
    ApexTextInputView(context, attrs) {

    init {
        setKeyboardType(KeyboardType.TEXT)
    }

    override fun getDefaultLabel(): String {
        return "Email"
    }
}
