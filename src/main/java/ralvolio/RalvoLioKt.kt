/*
 * Draws one label/value row, with the label column on the left and the value column on the right,
 * and each column can show an optional second line. The public RalvoLio and the deprecated
 * RalvoLioLegacy both hand off to the private BaseRalvoLio and differ only in the tokens and
 * change direction they pass. The wrapping option picks which column fractionWidth caps at 40%
 * while the other takes the remaining width by weight, and Split gives both columns equal weight.
 * Horizontal orientation collapses the row into a single accessibility node whose text comes from
 * buildSemanticsText, and the two resolve helpers keep the value column's box and its text lines
 * aligned the same way.
 */
package ralvolio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import ui.core.ChangeDirection
import app.valvilor.LabelValueFormatOptions
import kotlin.math.roundToInt
import app.ui.text.BaseText

/**
 * Passes every argument straight through and supplies the default tokens, so this is the only
 * entry point that forwards a valueDirection.
 */
@Composable
fun RalvoLio(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    testTag: String,
    subLabel: String? = null,
    subValue: String? = null,
    wrapping: RalvoLioFavor = RalvoLioFavor.FavorLabel,
    valueAlignment: RalvoLioSide = RalvoLioSide.End,
    spacing: RalvoLioOrientation = RalvoLioOrientation.Vertical,
    options: LabelValueFormatOptions = LabelValueFormatOptions(),
    valueDirection: ChangeDirection = ChangeDirection.NONE,
) {
    BaseRalvoLio(
        label = label,
        value = value,
        subLabel = subLabel,
        subValue = subValue,
        testTag = testTag,
        wrapping = wrapping,
        valueAlignment = valueAlignment,
        spacing = spacing,
        options = options,
        modifier = modifier,
        defaultTokens = defaultBaseRalvoLioTokens(),
        valueDirection = valueDirection,
    )
}

/**
 * All paddings, colors and text styles come from defaultTokens, so callers change the look by
 * passing a different token set, never by separate parameters.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BaseRalvoLio(
    label: String,
    value: String,
    subLabel: String? = null,
    subValue: String? = null,
    testTag: String,
    wrapping: RalvoLioFavor = RalvoLioFavor.FavorLabel,
    valueAlignment: RalvoLioSide = RalvoLioSide.End,
    spacing: RalvoLioOrientation = RalvoLioOrientation.Vertical,
    options: LabelValueFormatOptions = LabelValueFormatOptions(),
    modifier: Modifier = Modifier,
    defaultTokens: BaseRalvoLioTokens,
    valueDirection: ChangeDirection = ChangeDirection.NONE,
) {
    // In Horizontal mode, clearAndSetSemantics drops the children's own semantics and a screen
    // reader announces one joined description. Otherwise descendants merge but keep their own
    // texts. testTagsAsResourceId exposes the test tags below as resource IDs.
    val mergedModifier =
        if (spacing == RalvoLioOrientation.Horizontal) {
            Modifier
                .semantics(mergeDescendants = true) { testTagsAsResourceId = true }
                .clearAndSetSemantics {
                    contentDescription = buildSemanticsText(label, value, subLabel, subValue)
                }
        } else {
            Modifier.semantics(mergeDescendants = true) { testTagsAsResourceId = true }
        }

    // The caller's modifier is applied first, so the token padding, the semantics and the test tag
    // all sit inside whatever size or padding the caller sets. columnMiddleWidth is the gap
    // between the two columns.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    horizontal = defaultTokens.horizontalPadding,
                    vertical = defaultTokens.verticalPadding,
                )
                .then(mergedModifier)
                .testTag(testTag),
        horizontalArrangement = Arrangement.spacedBy(defaultTokens.columnMiddleWidth),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier =
                when (wrapping) {
                    // FavorValue caps the label column and lets the value column take the rest.
                    // For example, if the Row offers 300px, the cap is 120px: an 80px label stays
                    // 80px wide, and a 200px label gets 120px and wraps.
                    RalvoLioFavor.FavorValue -> Modifier.fractionWidth(0.4f)
                    // With Split, both columns have weight 1 and share the width left after the
                    // gap equally.
                    RalvoLioFavor.Split -> Modifier.weight(1f)
                    RalvoLioFavor.FavorLabel -> Modifier.weight(1f)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            BaseText(
                text = label,
                color = defaultTokens.labelColor,
                style = defaultTokens.labelTextStyle,
                testTag = testTag + ".label",
            )
            // isNullOrBlank skips a null, empty or whitespace-only subLabel, together with its
            // spacer, so no empty gap is left behind.
            if (!subLabel.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(defaultTokens.verticalSpacing).fillMaxWidth())
                BaseText(
                    text = subLabel,
                    color = defaultTokens.subLabelColor,
                    style = defaultTokens.subLabelTextStyle,
                    testTag = testTag + ".subLabel",
                )
            }
        }

        Column(
            modifier =
                when (wrapping) {
                    RalvoLioFavor.FavorLabel ->
                        Modifier.fractionWidth(
                            0.4f,
                        )

                    RalvoLioFavor.Split -> Modifier.weight(1f)
                    RalvoLioFavor.FavorValue -> Modifier.weight(1f)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = resolveHorizontalAlignment(valueAlignment, wrapping),
        ) {
            // This color goes to the subValue when one is shown, and to the value only when there
            // is none. For example, GAIN with subValue "+2%" gives the value valueColor and "+2%"
            // gainColor. NONE with a subValue gives that subValue subValueColor.
            val color: Color =
                when (valueDirection) {
                    ChangeDirection.NONE ->
                        if (!subValue.isNullOrBlank()) {
                            defaultTokens.subValueColor
                        } else {
                            defaultTokens.valueColor
                        }
                    ChangeDirection.GAIN -> defaultTokens.gainColor
                    ChangeDirection.LOSS -> defaultTokens.lossColor
                    ChangeDirection.NEUTRAL -> defaultTokens.neutralColor
                }
            BaseText(
                text = value,
                color = if (!subValue.isNullOrBlank()) defaultTokens.valueColor else color,
                style =
                    if (options.valueBold) {
                        defaultTokens.valueTextBoldStyle
                    } else {
                        defaultTokens
                            .valueTextStyle
                    },
                testTag = testTag + ".value",
                textAlign = resolveTextAlign(valueAlignment, wrapping),
            )

            // The same blank test as the color choice above, so the value's color and whether this
            // line appears always agree.
            if (!subValue.isNullOrBlank()) {
                BaseText(
                    text = subValue,
                    color = color,
                    style = defaultTokens.subValueTextStyle,
                    textAlign = resolveTextAlign(valueAlignment, wrapping),
                    testTag = testTag + ".subValue",
                )
            }
        }
    }
}

/**
 * Kept for older call sites. It cannot pass a valueDirection, so its values always take the NONE
 * coloring.
 */
@Deprecated("")
@Composable
fun RalvoLioLegacy(
    label: String,
    value: String,
    testTag: String,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
    subValue: String? = null,
    spacingDensity: RalvoLioDensity? = RalvoLioDensity.Dense,
    wrapping: RalvoLioFavor = RalvoLioFavor.FavorLabel,
    valueAlignment: RalvoLioSide = RalvoLioSide.End,
    spacing: RalvoLioOrientation = RalvoLioOrientation.Vertical,
    options: LabelValueFormatOptions = LabelValueFormatOptions(),
) {
    // Horizontal padding is forced to 0. Only Loose selects loosePadding, while Dense and a null
    // spacingDensity both fall back to densePadding.
    val defaultTokens = defaultBaseRalvoLioTokens()
    val tokens =
        defaultTokens.copy(
            horizontalPadding = 0.dp,
            verticalPadding =
                if (spacingDensity == RalvoLioDensity.Loose) {
                    defaultTokens.loosePadding
                } else {
                    defaultTokens.densePadding
                },
        )

    BaseRalvoLio(
        label = label,
        value = value,
        subLabel = subLabel,
        subValue = subValue,
        testTag = testTag,
        wrapping = wrapping,
        valueAlignment = valueAlignment,
        spacing = spacing,
        options = options,
        modifier = modifier,
        defaultTokens = tokens,
    )
}

// Content description for the merged horizontal layout: every present part followed by ", ".
private fun buildSemanticsText(
    label: String,
    value: String,
    subLabel: String?,
    subValue: String?,
): String {
    // Parts are tested only for null, so a blank but non-null subLabel or subValue is still
    // appended. For example, ("Fee", "2", "Monthly", null) gives "Fee, 2, Monthly, ", trailing
    // separator included.
    val builder = StringBuilder()
    builder.append("$label, ")
    builder.append("$value, ")
    if (subLabel != null) {
        builder.append("$subLabel, ")
    }
    if (subValue != null) {
        builder.append("$subValue, ")
    }
    return builder.toString()
}

/**
 * Only Split honours valueAlignment. FavorLabel and FavorValue always push the value column's
 * content to the end. Under Split, Start maps to Start and every other side maps to End.
 */
private fun resolveHorizontalAlignment(
    valueAlignment: RalvoLioSide,
    wrapping: RalvoLioFavor,
): Alignment.Horizontal {
    if (wrapping != RalvoLioFavor.Split) {
        return Alignment.End
    }
    return when (valueAlignment) {
        RalvoLioSide.Start -> Alignment.Start
        else -> Alignment.End
    }
}

/**
 * Uses the same rule as resolveHorizontalAlignment: the Column alignment places each text box, and
 * this places the wrapped lines inside a box. Keep the two in step, or multi-line values will
 * align differently from single-line ones.
 */
private fun resolveTextAlign(
    valueAlignment: RalvoLioSide,
    wrapping: RalvoLioFavor,
): TextAlign {
    if (wrapping != RalvoLioFavor.Split) {
        return TextAlign.End
    }
    return when (valueAlignment) {
        RalvoLioSide.Start -> TextAlign.Start
        else -> TextAlign.End
    }
}

/**
 * Sizes the element to its intrinsic width, but never wider than [fraction] of the available width.
 */
fun Modifier.fractionWidth(fraction: Float): Modifier =
    layout { measurable, constraints ->
        val maxWidth = (constraints.maxWidth * fraction).roundToInt()
        // maxIntrinsicWidth is the width the content needs without wrapping, and it is then
        // capped. For example, with maxWidth 300 and fraction 0.4 the cap is 120, so content
        // wanting 90 gets 90 and content wanting 200 gets 120 and wraps.
        val width = measurable.maxIntrinsicWidth(constraints.maxHeight).coerceAtMost(maxWidth)
        // The child is measured with the capped width as its maximum and keeps the incoming
        // minimum and height bounds.
        val placeable =
            measurable.measure(
                Constraints(
                    minWidth = constraints.minWidth,
                    maxWidth = width,
                    minHeight = constraints.minHeight,
                    maxHeight = constraints.maxHeight,
                ),
            )
        // The reported size uses the computed width rather than placeable.width, so the parent Row
        // reserves exactly that width, and the content is placed at the top-left corner.
        layout(width, placeable.height) {
            placeable.place(0, 0)
        }
    }
