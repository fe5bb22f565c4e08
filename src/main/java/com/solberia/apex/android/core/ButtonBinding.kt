/*
 * Applies the given variant to the button view once, at construction.
 */
package com.solberia.apex.android.core

import android.content.Context

class ButtonBinding(
    private val context:Context,
    private val variant: ButtonVariant,
    val view: ApexButtonView) {


    init{
       view.setVariant(variant)
    }

}
