/*
 * Builds the default modal bottom sheet token set from the app's measuring tokens and the theme's
 * colour scheme and typography.
 */
package modalbottomsheet

import T0.MaterialTheme
import androidx.compose.runtime.Composable
import core.getNonScaledSp
import m2.dp
import app.theme.ThemeAccessor

@Composable
internal fun defaultModalBottomSheetTokens(): ModalBottomSheetTokens {
    val measuringTokens = ThemeAccessor.measuringTokens()
    val appThemeAccess = MaterialTheme
    val colorScheme = appThemeAccess.colorScheme
    val typography = appThemeAccess.typography
    val buttonTextStyle = typography.v()
    val sheetTitleStyle = typography.t()
    return ModalBottomSheetTokens(
        containerColor = colorScheme.b0(),
        titleTextColor = colorScheme.K(),
        scrimColor = colorScheme.W().copy(alpha = 0.32f),
        buttonTextColor = colorScheme.K(),
        roundedCornerTopStart = measuringTokens.cornerRadius.extraLarge,
        roundedCornerTopEnd = measuringTokens.cornerRadius.extraLarge,
        topTitleSpacing = measuringTokens.spacings.large,
        topTitleExtraSpacing = measuringTokens.spacings.small,
        smallStartPadding = measuringTokens.paddings.base.small,
        tonalElevation = 0.dp,
        // Font sizes are kept independent of the system font scale
        buttonTextStyle =
            buttonTextStyle.copy(
                fontSize = getNonScaledSp(buttonTextStyle.fontSize)
            ),
        sheetTitleStyle =
            sheetTitleStyle.copy(
                fontSize = getNonScaledSp(sheetTitleStyle.fontSize)
            ),
    )
}
