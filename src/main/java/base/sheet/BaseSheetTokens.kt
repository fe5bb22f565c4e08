package base.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.fds.test.getNonScaledSp
import app.theme.ThemeAccessor
import theme.AppTheme

@Composable
fun defaultModalBottomSheetTokens(): ModalBottomSheetTokens {
    val measuringTokens = ThemeAccessor.measuringTokens
    val theme = AppTheme

    val buttonTextBase = theme.typography.button
    val sheetTitleStyle = theme.typography.title

    // Scrim uses the theme scrim color at 32% alpha. Both top corners share one radius. Text
    // styles keep every theme attribute except font size, which goes through getNonScaledSp.
    return ModalBottomSheetTokens(
        containerColor = theme.colors.container,
        titleTextColor = theme.colors.content,
        scrimColor = theme.colors.scrim.copy(alpha = 0.32f),
        buttonTextColor = theme.colors.content,
        roundedCornerTopStart = measuringTokens.values.cornerRadius,
        roundedCornerTopEnd = measuringTokens.values.cornerRadius,
        topTitleSpacing = measuringTokens.spacings.topTitle,
        topTitleExtraSpacing = measuringTokens.spacings.topTitleExtra,
        smallStartPadding = measuringTokens.paddings.small.start,
        tonalElevation = 0.dp,
        buttonTextStyle = buttonTextBase.copy(fontSize = buttonTextBase.fontSize.getNonScaledSp()),
        sheetTitleStyle = sheetTitleStyle.copy(fontSize = sheetTitleStyle.fontSize.getNonScaledSp())
    )
}
