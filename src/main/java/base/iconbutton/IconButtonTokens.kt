/*
 * Supplies the colors and size tokens for base icon buttons. Each color function returns the
 * matching base button color set unchanged, so icon buttons and base buttons share colors for the
 * submit, navigate and action roles, both enabled and disabled. defaultBaseIconButtonTokens builds
 * its values from the theme's measuring tokens at composition time.
 */
package base.iconbutton

import androidx.compose.runtime.Composable
import app.theme.ThemeAccessor
import app.ui.base.Dimensions
import base.button.BaseButtonColorTokens
import base.button.actionBaseButtonColors
import base.button.disabledBaseActionButtonColors
import base.button.disabledBaseNavigateButtonColors
import base.button.disabledBaseSubmitButtonColors
import base.button.navigateBaseButtonColors
import base.button.submitBaseButtonColors

@Composable
fun submitBaseIconButtonColors(): BaseButtonColorTokens = submitBaseButtonColors()

@Composable
fun navigateBaseIconButtonColors(): BaseButtonColorTokens = navigateBaseButtonColors()

@Composable
fun actionBaseIconButtonColors(): BaseButtonColorTokens = actionBaseButtonColors()

@Composable
fun submitDisabledBaseIconButtonColors(): BaseButtonColorTokens = disabledBaseSubmitButtonColors()

@Composable
fun navigateDisabledBaseIconButtonColors(): BaseButtonColorTokens = disabledBaseNavigateButtonColors()

@Composable
fun actionDisabledBaseIconButtonColors(): BaseButtonColorTokens = disabledBaseActionButtonColors()

@Composable
fun defaultBaseIconButtonTokens(): BaseIconButtonTokens {
    val measuringTokens = ThemeAccessor.measuringTokens
    // Of these values, only the touch zone size comes from Dimensions.instance rather than the
    // theme. The standard duration is converted to milliseconds.
    return BaseIconButtonTokens(
        cornerRadius = measuringTokens.borders.cornerRadius.small,
        padding = measuringTokens.spacings.inset.small,
        iconSize = measuringTokens.icons.medium,
        touchZoneSize = Dimensions.instance.buttonSize,
        indicatorBorderWidth = measuringTokens.strokeWidth.thin,
        indicatorTransitionDuration = measuringTokens.durations.standard.toMillis(),
    )
}
