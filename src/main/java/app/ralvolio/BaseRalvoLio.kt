/*
 * Lays out a label/value pair as a Compose row when the system font scale is at most 1.3, or as a
 * stacked column above that scale. Colours and spacing come from defaultRalvoLioTokens, and the
 * value colour is chosen from changeDirection. In vertical orientation the descendants' semantics
 * are replaced by one content description from buildDescription. LabelSection and drawValueSection
 * both receive the same onClick and clickable flags.
 */
package app.ralvolio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import ui.core.getSystemFontScale
import ui.core.FavorMode
import ui.core.Orientation
import ui.core.ChangeDirection
import app.fds.test.RalvoLioTestTag

@Composable
fun BaseRalvoLio(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
    subValue: String? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.End,
    orientation: Orientation? = Orientation.Horizontal,
    favorMode: FavorMode? = FavorMode.FavorLabel,
    changeDirection: ChangeDirection = ChangeDirection.NONE,
    testTag: RalvoLioTestTag = RalvoLioTestTag(),
    compositeAccessibility: Boolean = true,
    onClick: () -> Unit = {},
    clickable: Boolean = true,
) {
    // Token set that supplies the gain, loss, neutral, value and subvalue colours plus the
    // columnMiddleWidth gap used in both layouts.
    val contentPair: RalvoLioToken = defaultRalvoLioTokens()
    val isEndAligned = horizontalAlignment == Alignment.End

    val valueTextColor: Color = when(changeDirection) {
        ChangeDirection.GAIN -> contentPair.gainColor
        ChangeDirection.LOSS -> contentPair.lossColor
        // A subValue counts only when it has non-whitespace text: "  " is blank, so valueColor is
        // used, while "+2%" selects subvalueColor.
        ChangeDirection.NONE -> if (subValue?.isNotBlank() == true) contentPair.subvalueColor else contentPair.valueColor
        ChangeDirection.NEUTRAL -> contentPair.neutralColor
    }

    // Only Orientation.Vertical clears child semantics and sets a single description; Horizontal
    // or a null orientation keeps the children's own semantics, merged only when
    // compositeAccessibility is true.
    val mergedMod = if (orientation == Orientation.Vertical)
        Modifier.semantics(mergeDescendants = compositeAccessibility) {
            testTagsAsResourceId = true
        }.clearAndSetSemantics {
            clearAndSetDescription(label, value, subLabel, subValue)
        }
    else Modifier.semantics(mergeDescendants = compositeAccessibility) {
        testTagsAsResourceId = true
    }


    when{
        //Small Font Size
        getSystemFontScale() <= 1.3-> {
             // Constraints are read here so the favoured side can be capped relative to the
             // available width.
             BoxWithConstraints {
                // maxWidth is a Dp value despite the name, so the cap stays in Dp; for example,
                // 400.dp gives a 280.dp limit.
                val widthPx = maxWidth
                val colModifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .then(mergedMod)
                    .testTag(testTag.rowId)

                 // SpaceBetween pushes the value section to the far edge when end aligned;
                 // otherwise both sections pack from the start.
                 Row(horizontalArrangement = if (isEndAligned) Arrangement.SpaceBetween else Arrangement.Start,
                     verticalAlignment = Alignment.CenterVertically,
                     modifier = colModifier) {

                     // The favored side is capped at 70% of the width, only when end aligned
                     val labelModifier = if (isEndAligned && favorMode == FavorMode.FavorLabel) {
                         Modifier.widthIn(max = widthPx * 0.7f)
                     } else {
                         // When the label is not capped, weight 1f lets it take the remaining row
                         // space; if neither side is favoured, or the row is start aligned, label
                         // and value split the space equally.
                         Modifier.weight(1f)
                     }
                     LabelSection(
                         modifier = labelModifier,
                         label = label,
                         subLabel = subLabel,
                         onClick = onClick,
                         semantic = testTag.labelSection,
                         clickable = clickable,
                     )

                     // Mirrors the label rule: with FavorValue and end alignment the value is
                     // capped at 70% and the label takes the rest by weight.
                     val valueModifier = if (isEndAligned && favorMode == FavorMode.FavorValue) {
                         Modifier.widthIn(max = widthPx * 0.7f)
                     } else {
                         Modifier.weight(1f)
                     }
                     // The start padding of columnMiddleWidth is applied before the width rule, so
                     // it keeps a gap between label and value in either favour mode.
                     drawValueSection(
                         value = value,
                         valueTextColor = valueTextColor,
                         horizontalAlignment = if (isEndAligned) Alignment.End else Alignment.Start,
                         weightModifier = Modifier
                             .padding(start = contentPair.columnMiddleWidth)
                             .then(valueModifier),
                         subValue = subValue,
                         semantic = testTag.valueSection,
                         onClick = onClick,
                         clickable = clickable,
                     )
                 }
            }
        }
        //Large Font Size
        else-> {
            // Above scale 1.3 the label sits above the value, both start aligned, and the capped
            // widths from the row layout do not apply.
            Column(
                modifier = modifier
                    .then(mergedMod)
                    .testTag(testTag.rowId),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LabelSection(
                    label = label,
                    subLabel = subLabel,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onClick,
                    semantic = testTag.labelSection,
                    clickable = clickable,
                )
                // The same token gap becomes top padding here, separating the stacked value from
                // the label.
                val valuePadding = contentPair.columnMiddleWidth
                drawValueSection(
                    value = value,
                    valueTextColor = valueTextColor,
                    subValue = subValue,
                    horizontalAlignment = Alignment.Start,
                    weightModifier = Modifier.Companion
                        .fillMaxWidth()
                        .padding(top = valuePadding),
                    semantic = testTag.valueSection,
                    onClick = onClick,
                    clickable = clickable,
                )
            }
        }
    }
}

private fun SemanticsPropertyReceiver.clearAndSetDescription(label: String, value: String, subLabel: String?, subValue: String?) {
    contentDescription = buildDescription(label, value, subLabel, subValue)
}

/**
 * Each part is followed by ", ", so the text keeps a trailing separator: label "Price", value
 * "10", subLabel null and subValue "up" give "Price, 10, up, ". Only null sub-parts are skipped;
 * empty strings are still appended.
 */
fun buildDescription(label: String, value: String, subLabel: String?, subValue: String?): String{
    val sb = StringBuilder()
    sb.append("$label, ")
    sb.append("$value, ")
    if (subLabel != null) sb.append("$subLabel, ")
    if (subValue != null) sb.append("$subValue, ")
    return sb.toString()
}
