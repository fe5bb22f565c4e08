/*
 * Builds the checkbox token set for the current composition from the app theme's colors,
 * typography and measuring tokens. The values are passed by position, so their order must match
 * the CheckboxTokens constructor. The box size and stroke width come from the body text size
 * through the local density, so both grow with the user's font scale.
 */
package app.checkbox

import T0.AppTheme
import T6.ThemeAccessor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity

@Composable
fun defaultBaseCheckboxTokens(): CheckboxTokens {
    val measuringTokens = ThemeAccessor.getMeasuringTokens()
    return CheckboxTokens(
        Color.Transparent,
        AppTheme.colorScheme.textColor,
        AppTheme.colorScheme.selectedColor,
        AppTheme.colorScheme.secondaryTextColor,
        AppTheme.colorScheme.tertiaryTextColor,
        AppTheme.colorScheme.selectedTextColor,
        AppTheme.colorScheme.textColor,
        AppTheme.colorScheme.secondaryTextColor,
        AppTheme.colorScheme.tertiaryTextColor,
        Color.Transparent,
        AppTheme.colorScheme.disabledColor,
        AppTheme.colorScheme.disabledColor,
        AppTheme.colorScheme.disabledColor,
        measuringTokens.insets.horizontal,
        measuringTokens.spacing.medium,
        measuringTokens.spacing.small,
        measuringTokens.sizes.tapTarget.minimum,
        // Box size follows the body text size
        with(LocalDensity.current) {
            // With a 16.sp body style the box is 16.dp at font scale 1.0 and 24.dp at 1.5.
            AppTheme.typography.bodyStyle.fontSize.toDp()
        },
        // 2.dp scaled by the font scale
        with(LocalDensity.current) {
            val style = AppTheme.typography.bodyStyle
            // Dividing by the sp value leaves only the scale factor. With 16.sp at font scale 1.5,
            // toDp gives 24.dp, and 24 × 2/16 = 3.dp. This needs a body style with a defined,
            // non-zero sp size.
            style.fontSize.toDp() * (2f / style.fontSize.value)
        },
        measuringTokens.sizes.icon.small,
        measuringTokens.sizes.icon.medium,
        1.3f,
        AppTheme.typography.bodyStyle,
        AppTheme.typography.captionStyle
    )
}
