/*
 * Builds a navigational row by handing the label, value, icon and click handling to BaseRowSimple
 * and filling its trailing slot according to the row type. A hint row shows a single hint text,
 * while a performance row shows a value with an optional subvalue, coloured by change direction.
 * Both trailing sections read their colours and styles from the token functions, and in both the
 * disabled state overrides every other colour choice.
 */
package app.ui.navigationrow

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import baserow.BaseRowSimple
import ui.core.ChangeDirection
import ui.core.LabelSublabelSlot
import ui.core.TextDetails
import ui.icon.IconSource
import navigational.FDSRowNavigationalTestTag
import app.ui.text.BaseText

@Composable
internal fun BaseRowNavigational(
    label: String,
    onClick: () -> Unit,
    navRowType: NavigationRowType,
    modifier: Modifier,
    value: String? = null,
    icon: IconSource? = null,
    testTag: FDSRowNavigationalTestTag = FDSRowNavigationalTestTag(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true
) {
    val baseRowTestTag = testTag.baseRow
    // The optional value becomes the row's sublabel, separate from the performance value shown in
    // the trailing slot.
    BaseRowSimple(
        label = label,
        onClick = onClick,
        modifier = modifier,
        sublabel = value,
        icon = icon,
        testTag = baseRowTestTag,
        interactionSource = interactionSource,
        enabled = enabled,
        trailingContent = { trailingContentModifier ->
            when (navRowType) {
                is NavigationRowType.Hint -> {
                    HintSection(
                        hint = navRowType.hint,
                        testTag = testTag.hintButtonLabelTag,
                        enabled = enabled,
                        modifier = trailingContentModifier
                    )
                }

                is NavigationRowType.PerformanceValue -> {
                    PerformanceSection(
                        value = navRowType.value,
                        subvalue = navRowType.subvalue,
                        performance = navRowType.performance,
                        testTag = testTag,
                        enabled = enabled,
                        modifier = trailingContentModifier
                    )
                }

                else -> Unit
            }
        }
    )
}

@Composable
internal fun HintSection(
    hint: String,
    testTag: String,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    val defaultHintBaseRowTokens = defaultNavigationRowHintTokens()
    // The base row caps how wide the trailing hint text can grow.
    BaseText(
        text = hint,
        style = defaultHintBaseRowTokens.hintTextStyle,
        modifier = modifier,
        color = if (enabled) defaultHintBaseRowTokens.enabledHintTextColor else defaultHintBaseRowTokens.disabledHintTextColor,
        testTag = testTag,
    )
}

@Composable
private fun PerformanceSection(
    value: String?,
    subvalue: String?,
    performance: ChangeDirection,
    testTag: FDSRowNavigationalTestTag,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Nothing is shown without a value
    if (value.isNullOrBlank()) {
        // A null, empty or whitespace-only value leaves the trailing slot empty, even when a
        // subvalue is given.
        return
    }

    val defaultPerformanceBaseRowTokens = defaultNavigationRowPerformanceTokens()
    // For NONE, the direction colour falls back to the label colour when the value stands alone
    // and to the secondary sublabel colour when a subvalue follows.
    val performanceColor = when (performance) {
        ChangeDirection.NONE -> {
            if (subvalue.isNullOrBlank()) defaultPerformanceBaseRowTokens.labelColor
            else defaultPerformanceBaseRowTokens.sublabelColor
        }

        ChangeDirection.GAIN -> defaultPerformanceBaseRowTokens.gainColor
        ChangeDirection.LOSS -> defaultPerformanceBaseRowTokens.lossColor
        ChangeDirection.NEUTRAL -> defaultPerformanceBaseRowTokens.neutralColor
    }

    val valueTextDetails = TextDetails(
        text = value,
        testTag = testTag.rowActionTag,
        style = defaultPerformanceBaseRowTokens.valueTextStyle,
        color = when {
            // Disabled is checked first, so it wins over direction. For example, with GAIN, value
            // "12", subvalue "+3%" and the row enabled, the value gets valueColor and the subvalue
            // gets gainColor. With a null subvalue, the value itself takes gainColor.
            !enabled -> defaultPerformanceBaseRowTokens.disabledTextColor
            subvalue.isNullOrBlank() -> performanceColor
            else -> defaultPerformanceBaseRowTokens.valueColor
        }
    )

    // Only a null subvalue drops the second line. A blank, non-null subvalue still produces a
    // TextDetails, and it also makes the value take the direction colour.
    val subvalueTextDetails = subvalue?.let {
        TextDetails(
            text = it,
            testTag = testTag.rowNavigationTag,
            style = defaultPerformanceBaseRowTokens.subvalueTextStyle,
            color = if (!enabled) defaultPerformanceBaseRowTokens.disabledTextColor else performanceColor
        )
    }

    // The value, the subvalue and the whole slot each carry their own test tag, so each part can
    // be found separately.
    LabelSublabelSlot(
        modifier,
        label = valueTextDetails,
        sublabel = subvalueTextDetails,
        horizontal = Alignment.End,
        testTag = testTag.baseRowLabelTag
    )
}
