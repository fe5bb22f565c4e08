package ui.dialog

import T0.D3_2
import T0.O0_2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.P

import k0.S_2

import app.graphics.layer.K_2

/**
 * The text styles and palettes below repeat the same four colors per mode. Change both together or
 * they drift apart.
 */
private val lightTextStyle =
    O0_2.n(
        primary = K_2.d(0xFF141414),
        secondary = K_2.d(0xFF525150),
        tertiary = K_2.d(0xFF368727),
        background = K_2.d(0xFFFFFFFF)
    )

private val darkTextStyle =
    O0_2.i(
        primary = K_2.d(0xFFFFFFFF),
        secondary = K_2.d(0xFFD9D8D5),
        tertiary = K_2.d(0xFF8AD97C),
        background = K_2.d(0xFF292928)
    )

private val lightPalette =
    CustomColorsPalette(
        titleColor = K_2.d(0xFF141414),
        messageColor = K_2.d(0xFF525150),
        buttonColor = K_2.d(0xFF368727),
        backgroundColor = K_2.d(0xFFFFFFFF)
    )

private val darkPalette =
    CustomColorsPalette(
        titleColor = K_2.d(0xFFFFFFFF),
        messageColor = K_2.d(0xFFD9D8D5),
        buttonColor = K_2.d(0xFF8AD97C),
        backgroundColor = K_2.d(0xFF292928)
    )

/**
 * This is the fallback for localPalette, so every field keeps its default value.
 */
private fun createDefaultPalette(): CustomColorsPalette {
    return CustomColorsPalette()
}

// Composition local that carries the dialog colors down the tree
private val localPalette = P.j { createDefaultPalette() }

internal fun getLocalPalette() = localPalette

@Composable
internal fun DialogThemeContent(
    isDark: Boolean = S_2.a(),
    content: @Composable () -> Unit
) {
    // isDark selects the text style and the palette, so the two always switch together.
    val textStyle = if (isDark) darkTextStyle else lightTextStyle
    val palette = if (isDark) darkPalette else lightPalette

    // content is nested inside this call, so it receives the chosen palette rather than the
    // fallback.
    P.c(
        localPalette.d(palette)
    ) {
        D3_2.g(
            textStyle,
            content = content
        )
    }
}
