package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Default for missing color keys. The key is ignored, so every missing key gets the same Color.g()
 * result.
 */
internal object ColorLookup : (String) -> Color {
    private fun transparentColor(it: String): Color = Color.g()

    override fun invoke(key: String): Color = transparentColor(key)
}
