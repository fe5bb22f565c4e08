/*
 * Builds the BaseRadioTokens that Radio reads on every recomposition, taking colours and text
 * styles from MaterialTheme and sizes and spacings from ThemeAccessor.measuringTokens. It must be
 * composable because MaterialTheme and LocalDensity are composition locals, so the tokens follow
 * theme and density changes. The only fixed values are the transparent backgrounds, the 1.3
 * line-height multiplier and the 2 in the stroke formula.
 */
package radio

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import app.theme.ThemeAccessor

/**
 * Default tokens for the base radio component.
 */
@Composable
fun defaultBaseRadioTokens(): BaseRadioTokens {
    // Read once so every size below comes from the same measuring token set.
    val measuringTokens = ThemeAccessor.measuringTokens
    return BaseRadioTokens(
        // Colors (linked to theme tokens)
        backgroundColor = Color.Transparent,
        primaryTextColor = MaterialTheme.colorScheme.onSurface,
        secondaryTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
        radioButtonColor = MaterialTheme.colorScheme.primary,
        focusedBackgroundColor = MaterialTheme.colorScheme.surface,
        focusedPrimaryTextColor = MaterialTheme.colorScheme.onSurface,
        focusedSecondaryTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
        focusedRadioButtonColor = MaterialTheme.colorScheme.primary,
        disabledBackgroundColor = Color.Transparent,
        disabledPrimaryTextColor = MaterialTheme.colorScheme.outline,
        disabledSecondaryTextColor = MaterialTheme.colorScheme.outline,
        disabledRadioButtonColor = MaterialTheme.colorScheme.outline,

        // Sizes (linked to theme sizing tokens)
        minHeight = measuringTokens.sizes.minHeights.medium,
        horizontalPadding = measuringTokens.spacings.medium,
        defaultVerticalPadding = measuringTokens.spacings.small,
        extendedVerticalPadding = measuringTokens.paddings.medium,

        // Radio button size follows the body font size
        radioButtonSize = with(LocalDensity.current) {
            // Converting sp to dp applies the font scale, so a 16sp body size at a linear scale of
            // 1.5 gives a 24dp button.
            MaterialTheme.typography.bodyLarge.fontSize.toDp()
        },

        // 2dp stroke scaled with the font scale
        radioButtonStrokeWidth = with(LocalDensity.current) {
            // The scaled size is multiplied by 2 over the raw sp number, giving 2dp at scale 1.
            // For 16sp at scale 1.5 this is 24dp × 2/16 = 3dp.
            MaterialTheme.typography.bodyLarge.fontSize.toDp() *
                (2f / MaterialTheme.typography.bodyLarge.fontSize.value)
        },

        gapBetweenItems = measuringTokens.sizes.gaps.small,
        labelSpacing = measuringTokens.sizes.gaps.medium,
        lineHeightMultiplier = 1.3f,

        // Text styles (linked to theme typography)
        primaryTextStyle = MaterialTheme.typography.bodyLarge,
        secondaryTextStyle = MaterialTheme.typography.bodyMedium
    )
}
