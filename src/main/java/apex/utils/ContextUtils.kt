/*
 * Walks a Context's wrapper chain to reach the Activity underneath.
 */
package apex.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

class ContextUtils {
    companion object {
        fun unwrapContext(context: Context): Context {
            var contextVar = context
            // Activity is itself a ContextWrapper, so it has to be tested first. The loop stops at
            // the first Activity, or at the first context that is not a wrapper; for a
            // non-Activity chain that innermost context is returned.
            while (contextVar !is Activity && contextVar is ContextWrapper) {
                contextVar = contextVar.baseContext
            }
            return contextVar
        }
    }
}
