/*
 * Declares the callbacks an option list uses to report row taps.
 */
package app.options

import com.solberia.apex.android.core.KeyValuePair

interface OptionClickListener{
    fun onItemClick(item: KeyValuePair)
    fun isSingleUse():Boolean
}
