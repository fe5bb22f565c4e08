package base.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.fds.test.nonScaledSp
import app.theme.ThemeAccessor

@Composable
fun defaultModalBottomSheetTokens(): ModalBottomSheetTokens {
    val measuringTokens = ThemeAccessor.measuringTokens
    val theme = ThemeAccessor

    val buttonTextBase = theme.typography.labelLarge
    val sheetTitleStyle = theme.typography.titleLarge

    // Scrim uses the theme scrim color at 32% alpha. Both top corners share one radius. Text
    // styles keep every theme attribute except font size, which goes through nonScaledSp.
    return ModalBottomSheetTokens(
        containerColor = theme.colorScheme.surface,
        titleTextColor = theme.colorScheme.onSurface,
        scrimColor = theme.colorScheme.scrim.copy(alpha = 0.32f),
        buttonTextColor = theme.colorScheme.primary,
        roundedCornerTopStart = measuringTokens.cornerRadius.extraLarge,
        roundedCornerTopEnd = measuringTokens.cornerRadius.extraLarge,
        topTitleSpacing = measuringTokens.spacing.medium,
        topTitleExtraSpacing = measuringTokens.padding.vertical.large,
        smallStartPadding = measuringTokens.padding.horizontal.large,
        tonalElevation = 0.dp,
        buttonTextStyle = buttonTextBase.copy(fontSize = buttonTextBase.fontSize.nonScaledSp),
        sheetTitleStyle = sheetTitleStyle.copy(fontSize = sheetTitleStyle.fontSize.nonScaledSp)
    )
}
