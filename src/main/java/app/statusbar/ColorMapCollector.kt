/*
 * Turns each emitted settings map into one color string for the current light or dark mode and
 * forwards it.
 */
package app.statusbar

import android.content.Context
import app.locale.PreferenceKey
import kotlinx.coroutines.flow.FlowCollector

class ColorMapCollector(
    private val collector: FlowCollector<String>,
    private val context: Context
) : FlowCollector<Map<String, String>> {

    override suspend fun emit(value: Map<String, String>) {
        val currentKey =
            if (context.isDarkMode())
                PreferenceKey.STATUSBAR_COLOR_DARK
            else
                PreferenceKey.STATUSBAR_COLOR_LIGHT

        // Missing keys fall back to the preference default, so a string is always forwarded.
        val emittedColor = value[currentKey.key] ?: currentKey.defaultValue
        collector.emit(emittedColor)
    }
}
