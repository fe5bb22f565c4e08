/*
 * Defines the app's Material 3 type scale from one bundled font family. A private FontFamily maps
 * five font resources to weights. The public typography value builds all fifteen Material text
 * roles from that family, so each style picks its face by weight rather than by naming a file.
 * Both values are built once, when the object is first accessed.
 */
package com.solberia.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object ThemeTypography {
    /**
     * Alias for the FontWeight companion so that weights read as fontWeights.Bold; it adds no
     * values of its own.
     */
    private val fontWeights = FontWeight.Companion

    /**
     * Compose matches a style's requested weight against these entries. The regular font is given
     * no weight, so it takes Font's default of FontWeight.Normal and serves every Normal style
     * below, while the Bold styles resolve to the bold file.
     */
    private val fontFamily = FontFamily(
        Font(ThemeResources.font.fidelitysans_ultralight, fontWeights.ExtraLight),
        Font(ThemeResources.font.fidelitysans_light, fontWeights.Light),
        Font(ThemeResources.font.fidelitysans_regular),
        Font(ThemeResources.font.fidelitysans_demibold, fontWeights.SemiBold),
        Font(ThemeResources.font.fidelitysans_bold, fontWeights.Bold),
    )

    /**
     * Every style sets only family, weight, size and line height, and the other TextStyle
     * properties keep their defaults. Line height runs 2 to 8 sp above font size: bodyLarge is 16
     * over 24, but labelSmall is 12 over 14. Display and body roles are Normal and headlines and
     * labels are Bold, while titleLarge is Bold and titleMedium is Normal at the same 16/20.
     */
    val typography = Typography(
        displayLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Normal,
            fontSize = 57.sp,
            lineHeight = 64.sp
        ),
        displayMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Normal,
            fontSize = 45.sp,
            lineHeight = 52.sp
        ),
        displaySmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Normal,
            fontSize = 36.sp,
            lineHeight = 44.sp
        ),
        headlineLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Bold,
            fontSize = 26.sp,
            lineHeight = 32.sp
        ),
        headlineMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Bold,
            fontSize = 22.sp,
            lineHeight = 28.sp
        ),
        headlineSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Bold,
            fontSize = 18.sp,
            lineHeight = 24.sp
        ),
        titleLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Bold,
            fontSize = 16.sp,
            lineHeight = 20.sp
        ),
        titleMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Normal,
            fontSize = 16.sp,
            lineHeight = 20.sp
        ),
        titleSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Normal,
            fontSize = 14.sp,
            lineHeight = 18.sp
        ),
        bodyLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Normal,
            fontSize = 16.sp,
            lineHeight = 24.sp
        ),
        bodyMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Normal,
            fontSize = 14.sp,
            lineHeight = 20.sp
        ),
        bodySmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Normal,
            fontSize = 12.sp,
            lineHeight = 16.sp
        ),
        labelLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Bold,
            fontSize = 16.sp,
            lineHeight = 20.sp
        ),
        labelMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Bold,
            fontSize = 14.sp,
            lineHeight = 16.sp
        ),
        labelSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = fontWeights.Bold,
            fontSize = 12.sp,
            lineHeight = 14.sp
        ),
    )
}
