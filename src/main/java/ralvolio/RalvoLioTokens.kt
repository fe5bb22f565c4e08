/*
 * Builds the default label-value token set from the current Material color scheme and typography
 * plus ThemeAccessor measuring and color tokens, packed into one BaseRalvoLioTokens.
 */
package ralvolio

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

/**
 * Must be called during composition because it reads MaterialTheme, so its colors and styles
 * follow the enclosing theme.
 */
@Composable
fun defaultBaseRalvoLioTokens(): BaseRalvoLioTokens {
    val measuringTokens = ThemeAccessor.measuringTokens

    // Labels and values share onSurface, while sub-labels and sub-values share onSurfaceVariant.
    val labelColor = MaterialTheme.colorScheme.onSurface
    val subLabelColor = MaterialTheme.colorScheme.onSurfaceVariant
    val valueColor = MaterialTheme.colorScheme.onSurface
    val subValueColor = MaterialTheme.colorScheme.onSurfaceVariant

    // Dense and loose padding are fixed at 8 and 12 dp and do not follow the measuring tokens.
    val densePadding = 8.dp
    val loosePadding = 12.dp
    val horizontalPadding = measuringTokens.padding.horizontal.small
    val verticalPadding = measuringTokens.padding.vertical.medium
    // Width and spacing come from the spacing tokens.
    val columnMiddleWidth = measuringTokens.spacing.extraLarge
    val verticalSpacing = measuringTokens.spacing.small

    val labelTextStyle = MaterialTheme.typography.bodyMedium
    val subLabelTextStyle = MaterialTheme.typography.bodySmall
    val valueTextStyle = MaterialTheme.typography.bodyMedium
    // The bold value style comes from labelLarge rather than a weighted copy of the bodyMedium
    // value style.
    val valueTextBoldStyle = MaterialTheme.typography.labelLarge
    val subValueTextStyle = MaterialTheme.typography.bodySmall

    // Gain, loss and neutral colors come from the app color scheme, not MaterialTheme.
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
