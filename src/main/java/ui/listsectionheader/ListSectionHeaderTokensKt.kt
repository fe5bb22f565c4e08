package ui.listsectionheader

import T0.y3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessor

@Composable
fun defaultBaseSectionHeaderTokens(): BaseSectionHeaderTokens {
    // Composable because theme tokens are read from the current composition.
    val measuringTokens = ThemeAccessor.measuringTokens
    return BaseSectionHeaderTokens(
        background = Color.g(),
        textColor = y3_2.a().L(),
        topPadding = measuringTokens.spacings.vertical.top,
        bottomPadding = measuringTokens.spacings.vertical.bottom,
        startPadding = measuringTokens.spacings.horizontal.standard,
        endPadding = measuringTokens.spacings.horizontal.standard,
        textStyle = y3_2.e().f()
    )
}
