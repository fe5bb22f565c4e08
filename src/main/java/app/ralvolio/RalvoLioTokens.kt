package app.ralvolio

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import material.AppTheme
import app.theme.ThemeAccessor

/**
 * Creates the default theme tokens for the interactive label-value pair.
 *
 * @return The default theme tokens for the interactive label-value pair.
 */
@Composable
fun defaultInteractiveLvpTokens(): InteractiveLvpTokens {
    val measuringTokens = ThemeAccessor.getMeasuringTokens()
    val semanticColorTokens = AppTheme.colorScheme()
    // The background is transparent in both the normal and the disabled state, and only focus
    // shows the surface-container color. horizontalPadding reads the same spacing token as in
    // defaultRalvoLioTokens.
    return InteractiveLvpTokens(
        backgroundColor = Color.Transparent,
        focusedBackgroundColor = semanticColorTokens.surfaceContainer(),
        disabledBackgroundColor = Color.Transparent,
        horizontalPadding = measuringTokens.spacings.first().third(),
        horizontalItemSpacing = measuringTokens.elevations.fourth(),
        minimumHeight = measuringTokens.icons.third(),
        verticalPadding = measuringTokens.spacings.second().fourth()
    )
}

/**
 * Creates the label-value pair theme tokens.
 *
 * @return The label-value pair theme tokens.
 */
@Composable
fun defaultRalvoLioTokens(): BaseRalvoLioTokens {
    val measuringTokens = ThemeAccessor.getMeasuringTokens()
    val semanticColorTokens = AppTheme.colorScheme()
    val typographyTokens = AppTheme.typography()
    // Builds a new instance on each call. Because the class compares by value, repeated calls
    // under the same theme give equal tokens. Label and value share the label style, sublabel and
    // subvalue share the caption style, and all four disabled colors come from outline(). Gain,
    // loss and neutral colors are read from ThemeAccessor.getColorScheme() rather than
    // AppTheme.colorScheme().
    return BaseRalvoLioTokens(
        labelColor = semanticColorTokens.onSurface(),
        sublabelColor = semanticColorTokens.onSurfaceVariant(),
        valueColor = semanticColorTokens.onSurface(),
        subvalueColor = semanticColorTokens.onSurfaceVariant(),
        disabledLabelColor = semanticColorTokens.outline(),
        disabledSubLabelColor = semanticColorTokens.outline(),
        disabledValueColor = semanticColorTokens.outline(),
        disabledSubValueColor = semanticColorTokens.outline(),
        gainColor = ThemeAccessor.getColorScheme().success(),
        lossColor = ThemeAccessor.getColorScheme().error(),
        neutralColor = ThemeAccessor.getColorScheme().neutral(),
        horizontalPadding = measuringTokens.spacings.first().third(),
        verticalPadding = measuringTokens.spacings.second().fifth(),
        columnMiddleWidth = measuringTokens.elevations.fourth(),
        verticalSpacing = measuringTokens.elevations.second(),
        labelTextStyle = typographyTokens.label(),
        headingTextStyle = typographyTokens.heading(),
        sublabelTextStyle = typographyTokens.caption(),
        valueTextStyle = typographyTokens.label(),
        subValueTextStyle = typographyTokens.caption()
    )
}
