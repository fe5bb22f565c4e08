/*
 * Finds the LifecycleOwner behind a Context by unwrapping ContextWrapper base contexts.
 */
package com.lanlazo.misnap.core

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

object LifecycleUtil {

    fun getLifecycleOwner(context: Context): LifecycleOwner? {
        var currentContext: Context? = context
        while (currentContext != null && currentContext !is LifecycleOwner) {
            // Ends with null at a non-wrapper or at a wrapper whose base context is itself, which
            // avoids an endless loop.
            currentContext = (currentContext as? ContextWrapper)?.baseContext?.takeIf { it != currentContext }
        }
        return currentContext as? LifecycleOwner
    }

}
