/*
 * Formats any value for display as the result of its toString, called from composition.
 */
package ui.core2

import androidx.compose.runtime.Composable

class DefaultValueFormatter(val value: Any) : StringProvider<Any> {

    @Composable
    override fun format(): String {
        return value.toString()
    }
}
