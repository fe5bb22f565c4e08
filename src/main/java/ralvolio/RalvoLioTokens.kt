package ralvolio

import T0.y3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

/**
 * Reads theme values, so it must run in composition. The result follows the theme active at the
 * call site.
 */
@Composable
fun defaultBaseRalvoLioTokens(): BaseRalvoLioTokens {
    val measuringTokens = ThemeAccessor.measuringTokens

    // Label and value share one color source, as do sub-label and sub-value. Split them if they
    // must ever differ.
    val labelColor = y3_2.a().K()
    val subLabelColor = y3_2.a().L()
    val valueColor = y3_2.a().K()
    val subValueColor = y3_2.a().L()

    // These two are fixed at 8 dp and 12 dp, so theme measuring tokens never change them.
    val densePadding = 8.dp
    val loosePadding = 12.dp
    val horizontalPadding = measuringTokens.spacings.dense.horizontal
    val verticalPadding = measuringTokens.spacings.loose.vertical
    // Width and spacing come from elevation tokens, not spacing tokens.
    val columnMiddleWidth = measuringTokens.elevations.wide
    val verticalSpacing = measuringTokens.elevations.narrow

    val labelTextStyle = y3_2.e().d()
    val subLabelTextStyle = y3_2.e().f()
    val valueTextStyle = y3_2.e().d()
    val valueTextBoldStyle = y3_2.e().v()
    val subValueTextStyle = y3_2.e().f()

    val gainColor = ThemeAccessor.colorScheme.gain
    val lossColor = ThemeAccessor.colorScheme.loss
    val neutralColor = ThemeAccessor.colorScheme.neutral

    return BaseRalvoLioTokens(
        labelColor = labelColor,
        subLabelColor = subLabelColor,
        valueColor = valueColor,
        subValueColor = subValueColor,
        gainColor = gainColor,
        lossColor = lossColor,
        neutralColor = neutralColor,
        densePadding = densePadding,
        loosePadding = loosePadding,
        horizontalPadding = horizontalPadding,
        verticalPadding = verticalPadding,
        columnMiddleWidth = columnMiddleWidth,
        verticalSpacing = verticalSpacing,
        labelTextStyle = labelTextStyle,
        subLabelTextStyle = subLabelTextStyle,
        valueTextStyle = valueTextStyle,
        valueTextBoldStyle = valueTextBoldStyle,
        subValueTextStyle = subValueTextStyle
    )
}
