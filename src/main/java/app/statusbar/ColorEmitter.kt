package app.statusbar

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies an emitted status bar color when it differs from the current one
 */
class ColorEmitter(
    private val activity: Activity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        applyColor(value)
    }

    private fun applyColor(newColor: String) {
        val currentColor = SystemBarOverlay.getStatusBarOverlayColor(activity)
        // Alpha is masked off: 0xFF336699 gives "#336699", so only six-digit input can match and
        // skip reapplying.
        val currentHex = String.format("#%06X", 0xFFFFFF and currentColor)

        if (isValidColor(newColor) && !currentHex.equals(newColor, ignoreCase = true)) {
            applyStatusBarColor(activity, newColor)
        }
    }
}
