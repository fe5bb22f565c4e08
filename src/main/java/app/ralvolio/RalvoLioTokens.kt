package app.ralvolio

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.MaterialTheme
import app.theme.ThemeAccessor

/**
 * Creates the default theme tokens for the interactive label-value pair.
 *
 * @return The default theme tokens for the interactive label-value pair.
 */
@Composable
fun defaultInteractiveLvpTokens(): InteractiveLvpTokens {
    val measuringTokens = ThemeAccessor.measuringTokens
    val semanticColorTokens = MaterialTheme.colorScheme
    // The background is transparent in both the normal and the disabled state, and only focus
    // shows the surface-container color. horizontalPadding reads the same spacing token as in
    // defaultRalvoLioTokens.
    return InteractiveLvpTokens(
        backgroundColor = Color.Transparent,
        focusedBackgroundColor = semanticColorTokens.surfaceContainer,
        disabledBackgroundColor = Color.Transparent,
        horizontalPadding = measuringTokens.padding.horizontal.small,
        horizontalItemSpacing = measuringTokens.spacing.medium,
        minimumHeight = measuringTokens.minHeight.medium,
        verticalPadding = measuringTokens.padding.vertical.medium
    )
}

/**
 * Creates the label-value pair theme tokens.
 *
 * @return The label-value pair theme tokens.
 */
@Composable
fun defaultRalvoLioTokens(): BaseRalvoLioTokens {
    val measuringTokens = ThemeAccessor.measuringTokens
    val semanticColorTokens = MaterialTheme.colorScheme
    val typographyTokens = MaterialTheme.typography
    // Builds a new instance on each call. Because the class compares by value, repeated calls
    // under the same theme give equal tokens. Label and value share the label style, sublabel and
    // subvalue share the caption style, and all four disabled colors come from outline. Gain,
    // loss and neutral colors are read from ThemeAccessor.colorScheme rather than
    // MaterialTheme.colorScheme.
    return BaseRalvoLioTokens(
        labelColor = semanticColorTokens.onSurface,
        sublabelColor = semanticColorTokens.onSurfaceVariant,
        valueColor = semanticColorTokens.onSurface,
        subvalueColor = semanticColorTokens.onSurfaceVariant,
        disabledLabelColor = semanticColorTokens.outline,
        disabledSubLabelColor = semanticColorTokens.outline,
        disabledValueColor = semanticColorTokens.outline,
        disabledSubValueColor = semanticColorTokens.outline,
        gainColor = ThemeAccessor.colorScheme.success,
        lossColor = ThemeAccessor.colorScheme.error,
        neutralColor = ThemeAccessor.colorScheme.neutral,
        horizontalPadding = measuringTokens.padding.horizontal.small,
        verticalPadding = measuringTokens.padding.vertical.large,
        columnMiddleWidth = measuringTokens.spacing.medium,
        verticalSpacing = measuringTokens.spacing.extraSmall,
        labelTextStyle = typographyTokens.labelLarge,
        headingTextStyle = typographyTokens.headlineSmall,
        sublabelTextStyle = typographyTokens.bodySmall,
        valueTextStyle = typographyTokens.labelLarge,
        subValueTextStyle = typographyTokens.bodySmall
    )
}
