/*
 * Builds the default MessageTokens from the current theme at composition time. Colors come partly
 * from ThemeAccessor's color scheme and partly from the Material color scheme, dimensions from
 * ThemeAccessor's measuring tokens, and text styles from Material typography.
 */
package app.message

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import app.theme.ThemeAccessor

/**
 * Default design token set for message variants.
 */
@Composable
internal fun defaultMessageTokens(): MessageTokens {
    // Read once, so all six dimension tokens come from the same measuring token set.
    val measuringTokens = ThemeAccessor.measuringTokens
    // The background is fixed to transparent rather than taken from the theme. The label, action
    // and icon colors all use the same Material color-scheme call.
    return MessageTokens(
        background = Color.Transparent,
        infoHoverOrFocusBackGroundColor = ThemeAccessor.colorScheme.infoHoverBackground,
        successHoverOrFocusBackGroundColor = MaterialTheme.colorScheme.T(),
        warningHoverOrFocusBackGroundColor = ThemeAccessor.colorScheme.warningHoverBackground,
        criticalHoverOrFocusBackGroundColor = MaterialTheme.colorScheme.v(),
        labelTextColor = MaterialTheme.colorScheme.K(),
        sublabelTextColor = MaterialTheme.colorScheme.L(),
        actionTextColor = MaterialTheme.colorScheme.K(),
        criticalTint = MaterialTheme.colorScheme.B(),
        warningTint = ThemeAccessor.colorScheme.warningIcon,
        infoTint = ThemeAccessor.colorScheme.infoIcon,
        successTint = ThemeAccessor.colorScheme.successIcon,
        iconTint = MaterialTheme.colorScheme.K(),
        verticalPadding = measuringTokens.spacings.vertical.messagePadding,
        horizontalPadding = measuringTokens.spacings.horizontal.messageInset,
        verticalSpacing = measuringTokens.elevations.verticalGap,
        horizontalSpacing = measuringTokens.elevations.horizontalGap,
        minHeight = measuringTokens.icons.rowHeight,
        messageIconSize = measuringTokens.borders.icon.size,
        labelTextStyle = MaterialTheme.typography.d(),
        sublabelTextStyle = MaterialTheme.typography.f(),
        minimumFontScaleToWrapAction = 1.3f,
    )
}
