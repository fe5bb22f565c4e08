/*
 * Draws a labelled switch row in which the whole row handles taps, not the inner Material Switch.
 * The outer Box is toggleable with the Switch role and reports the inverted value through
 * onChecked, while the inner Switch only shows the state. The caller owns checked and the
 * component stores no state, so the switch flips only when the caller passes a new value. Styling
 * comes from defaultBaseSwitchTokens on each composition, and child test tags are built from
 * testTag with the suffixes .label, .subLabel and .switch.
 */
package ui.compose.callback

import R1.H_2

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.ripple
import androidx.compose.material3.Switch
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import ui.text.BaseText

@Composable
fun BaseSwitch(
    label: String,
    testTag: String,
    checked: Boolean,
    onChecked: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    labelAlignment: LabelAlignment = LabelAlignment.MIDDLE,
    subLabel: String? = null,
    info: BaseSwitchInfo? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val tokens = defaultBaseSwitchTokens()
    // minimumInteractiveComponentSize keeps the Material minimum touch target, and
    // mergeDescendants lets accessibility services read the label, sub-label and switch as one
    // toggleable node.
    Box(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .semantics(mergeDescendants = true) {
                H_2.a(this, true)
            }
            .toggleable(
                value = checked,
                enabled = enabled,
                interactionSource = interactionSource,
                indication = ripple(),
                role = Role.Switch
            ) {
                // The new value is computed from the current prop, so checked = true leads to
                // onChecked(false), and nothing changes on screen until the caller recomposes with
                // the updated value.
                onChecked(!checked)
            }
            .testTag(testTag)
    ) {
        // The end padding is a fixed 10.dp, while the vertical padding comes from the tokens.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = tokens.verticalPadding,
                    end = 10.dp,
                    bottom = tokens.verticalPadding
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = labelAlignment.toAlignment()
        ) {
            // A weight of 1f gives the text column all leftover width, which keeps the spacer and
            // switch pinned to the end of the row however long the label is.
            Column(modifier = Modifier.weight(1f)) {
                BaseText(
                    text = label,
                    style = tokens.labelTextStyle,
                    testTag = "$testTag.label",
                    color =
                    if (enabled) tokens.labelColor
                    else
                        tokens.disabledColor
                )
                // Only null hides the sub-label, so an empty string still lays out an empty text.
                if (subLabel != null) {
                    BaseText(
                        text = subLabel,
                        style = tokens.subLabelTextStyle,
                        testTag = "$testTag.subLabel",
                        color =
                        if (enabled) tokens.subLabelColor
                        else
                            tokens.disabledColor
                    )
                }
            }
            Spacer(modifier = Modifier.width(tokens.switchSpacer))
            // With onCheckedChange set to null the Switch is display-only, so a tap is handled
            // once, by the row's toggleable, and never by both.
            Switch(
                checked = checked,
                onCheckedChange = null,
                modifier = Modifier.size(tokens.switchSize).testTag("$testTag.switch"),
                enabled = enabled,
                colors = tokens.switchColors,
            )
        }
    }
}

/**
 * TOP aligns the text and switch to the top of the row, and MIDDLE or any other value centres them
 * vertically.
 */
fun LabelAlignment.toAlignment(): Alignment.Vertical =
    when (this) {
        LabelAlignment.TOP -> Alignment.Top
        else -> Alignment.CenterVertically
    }
