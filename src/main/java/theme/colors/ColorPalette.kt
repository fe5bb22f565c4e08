/*
 * Declares the theme's color pairs as Compose color constants, each with one ARGB value for the
 * light theme and one for the dark theme.
 */
package theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Light/dark color pairs used by the app theme.
 */
object ColorPalette {

    /**
     * The light accent equals the dark primary, so changing one alone breaks that shared value.
     */
    val accentPair = ColorPair(
        light = Color(0xFF368727),
        dark = Color(0xFF5CBF4A)
    )

    val primaryPair = ColorPair(
        light = Color(0xFF99D78E),
        dark = Color(0xFF368727)
    )

    val errorPair = ColorPair(
        light = Color(0xFF2B6B1E),
        dark = Color(0xFFC7EDC0)
    )

    /**
     * whitePair and surfacePair hold identical values, and onSurfacePair swaps them per theme.
     */
    val whitePair = ColorPair(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFF000000)
    )

    val onSurfacePair = ColorPair(
        light = Color(0xFF000000),
        dark = Color(0xFFFFFFFF)
    )

    val surfacePair = ColorPair(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFF000000)
    )

    val secondaryPair = ColorPair(
        light = Color(0xFFE01616),
        dark = Color(0xFFFA0000)
    )

    val tertiaryPair = ColorPair(
        light = Color(0xFFCCCCCC),
        dark = Color(0xFF333333)
    )

    val outlinePair = ColorPair(
        light = Color(0xFF666666),
        dark = Color(0xFF999999)
    )

    /**
     * The light divider matches the light surface, while the dark divider matches highlightPair's
     * dark value.
     */
    val dividerPair = ColorPair(
        light = Color(0xFFFFFFFF),
        dark = Color(0xFF1F1F1F)
    )

    val highlightPair = ColorPair(
        light = Color(0xFFF2F2F2),
        dark = Color(0xFF1F1F1F)
    )

    val shadowPair = ColorPair(
        light = Color(0xFFD6F6FF),
        dark = Color(0xFF001F25)
    )

    val hoverPair = ColorPair(
        light = Color(0xFF00363F),
        dark = Color(0xFFA6EEFF)
    )

    val successPair = ColorPair(
        light = Color(0xFF86DB70),
        dark = Color(0xFF196D0D)
    )

    val transparentPair = ColorPair(
        light = Color(0xFF000000),
        dark = Color(0xFF000000)
    )

    /**
     * The light value here equals outlinePair's light value, and the dark value equals
     * tertiaryPair's light value.
     */
    private val disabledPair = ColorPair(
        light = Color(0xFF666666),
        dark = Color(0xFFCCCCCC)
    )
}
