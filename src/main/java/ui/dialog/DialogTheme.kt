/*
 * Supplies light and dark colors for dialogs. DialogThemeContent chooses a Material 3 scheme and a
 * matching palette from isDark, puts the palette in a composition local and wraps content in
 * MaterialTheme, so descendants read colors both from MaterialTheme.colorScheme and through
 * getLocalPalette().
 */
package ui.dialog

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Each scheme reuses the four values of the palette for the same mode: primary, secondary,
 * tertiary and background match title, message, button and background.
 */
private val lightTextStyle =
    lightColorScheme(
        primary = Color(0xFF141414),
        secondary = Color(0xFF525150),
        tertiary = Color(0xFF368727),
        background = Color(0xFFFFFFFF)
    )

private val darkTextStyle =
    darkColorScheme(
        primary = Color(0xFFFFFFFF),
        secondary = Color(0xFFD9D8D5),
        tertiary = Color(0xFF8AD97C),
        background = Color(0xFF292928)
    )

private val lightPalette =
    CustomColorsPalette(
        titleColor = Color(0xFF141414),
        messageColor = Color(0xFF525150),
        buttonColor = Color(0xFF368727),
        backgroundColor = Color(0xFFFFFFFF)
    )

private val darkPalette =
    CustomColorsPalette(
        titleColor = Color(0xFFFFFFFF),
        messageColor = Color(0xFFD9D8D5),
        buttonColor = Color(0xFF8AD97C),
        backgroundColor = Color(0xFF292928)
    )

/**
 * Outside DialogThemeContent the local yields this default, whose colors are all
 * Color.Unspecified.
 */
private fun createDefaultPalette(): CustomColorsPalette {
    return CustomColorsPalette()
}

// Composition local that carries the dialog colors down the tree
private val localPalette = compositionLocalOf { createDefaultPalette() }

internal fun getLocalPalette() = localPalette

@Composable
internal fun DialogThemeContent(
    isDark: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both choices read the same flag, so the scheme and palette always come from the same mode.
    val textStyle = if (isDark) darkTextStyle else lightTextStyle
    val palette = if (isDark) darkPalette else lightPalette

    CompositionLocalProvider(
        localPalette provides palette
    ) {
        MaterialTheme(
            colorScheme = textStyle,
            content = content
        )
    }
}
