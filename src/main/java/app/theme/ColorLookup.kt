package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Default for missing color keys. The key is ignored, so every missing key gets the same transparent
 * Color.
 */
internal object ColorLookup : (String) -> Color {
    private fun transparentColor(it: String): Color = Color.Transparent

    override fun invoke(key: String): Color = transparentColor(key)
}
