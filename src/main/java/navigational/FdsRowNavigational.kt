package navigational

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import baserow.defaultBaseRowTokens

import ui.core.ChangeDirection

import ui.icon.IconSource

import app.ui.navigationrow.BaseRowNavigational
import app.ui.navigationrow.NavigationRowType

/**
 * FDS row with a navigation action
 *
 * @param label Label of the row. [required = true]
 * @param onClick Callback function to be executed when row is tapped. [required = true]
 * @param modifier Modifier of the row.
 * @param direction Performance direction for the value in row.
 * @param value Value in the row.
 * @param hint Hint at the bottom of the row.
 * @param subvalue SubValue in the row next to Value.
 * @param icon An icon on the left side.
 * @param testTag Test tag for the row.
 * @param interactionSource Interaction source for the row.
 * @param enabled Whether the row is enabled.
 *
 * Example usage:
 * FDSRowNavigational(
 *      label = "label",
 *      onClick = {
 *          openPerformanceDialog()
 *      },
 *      hint = "this is a longer detail which is very descriptive on why the value is increased",
 *      direction = ChangeDirection.UP,
 *      value = "+4%",
 *      subvalue = "prior day",
 * )
 */
@Composable
fun FDSRowNavigational(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    direction: ChangeDirection = ChangeDirection.NONE,
    value: String? = null,
    hint: String? = null,
    subvalue: String? = null,
    icon: IconSource? = null,
    testTag: FDSRowNavigationalTestTag = FDSRowNavigationalTestTag(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
) {
    val tokens = defaultBaseRowTokens()
    // The trailing slot is always a PerformanceValue, even when value and subvalue are both null.
    val trailing =
        NavigationRowType.PerformanceValue(
            value,
            subvalue,
            direction,
        )
    // The caller's modifier comes first in the chain, and the token paddings are appended after
    // it. wrapContent is appended last, after the padding.
    val paddedModifier =
        modifier.padding(
            horizontal = tokens.horizontalPadding,
            vertical = tokens.verticalPadding,
        )
    val wrappedModifier = paddedModifier.wrapContentHeight()
    // Here hint is passed as the base row's value, drawn below the label, and icon as the start
    // icon. The default interactionSource is remembered, so it stays the same across
    // recompositions.
    BaseRowNavigational(
        label = label,
        onClick = onClick,
        navRowType = trailing,
        modifier = wrappedModifier,
        value = hint,
        icon = icon,
        testTag = testTag,
        interactionSource = interactionSource,
        enabled = enabled,
    )
}
