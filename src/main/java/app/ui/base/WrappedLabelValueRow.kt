/*
 * Lays out a label and value pair in Compose, each with an optional sub-line, and switches between
 * a side-by-side and a stacked layout based on the device font scale. The public
 * WrappableLabelValueRow draws the leading content first, then passes the label data to
 * LabelSectionColumn and the value data to ValueSectionColumn. The shorter overload only maps two
 * styles and two colors onto the full one. Every text node gets a test tag built from the caller's
 * tag and a content description made by spaceDigitsAndSymbols. A sub-value that begins with a
 * marker character is redrawn with the marker at its end in the theme's primary color.
 */
package app.ui.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor
import app.textutil.asTextComposableIsLongerThan
import app.ui.text.BaseText
import ralvolio.fractionWidth

/**
 * Stacks the label over the optional sub-label, both start-aligned with sectionSpacing between
 * them; in the side-by-side layout the caller's modifier sets this column's width.
 */
@Composable
private fun LabelSectionColumn(
    label: String,
    labelColor: Color,
    labelTextStyle: TextStyle,
    subLabel: String?,
    subLabelColor: Color,
    subLabelTextStyle: TextStyle,
    testTag: String,
    spacing: Float,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(
            text = label,
            style = labelTextStyle,
            testTag = "$testTag.label",
            modifier = Modifier.semantics {
                // The visible text keeps its original form; only the accessibility description is
                // re-spaced.
                contentDescription = spaceDigitsAndSymbols(label)
            },
            color = labelColor
        )

        // A null or blank sub-label emits nothing, and because spacedBy only spaces between
        // children, no empty gap is left below the label.
        subLabel?.takeIf { it.isNotBlank() }?.let {
            BaseText(
                text = it,
                style = subLabelTextStyle,
                testTag = "$testTag.subLabel",
                modifier = Modifier.semantics {
                    contentDescription = spaceDigitsAndSymbols(it)
                },
                color = subLabelColor
            )
        }
    }
}

@Composable
private fun ValueSectionColumn(
    value: String?,
    valueColor: Color,
    valueTextStyle: TextStyle,
    subValue: String?,
    subValueColor: Color,
    subValueTextStyle: TextStyle,
    testTag: String,
    spacing: Float,
    alignStart: Boolean,
    modifier: Modifier = Modifier
) {
    // A null or blank value emits nothing at all, so the sub-value is dropped too whenever the
    // value is missing.
    if (!value.isNullOrBlank()) {
        // alignStart is true only in the stacked layout; side by side, both the column and its
        // text are end-aligned so the value sits on the row's trailing edge.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(spacing.dp, Alignment.Top),
            horizontalAlignment = if (alignStart) Alignment.Start else Alignment.End
        ) {
            BaseText(
                text = value,
                style = valueTextStyle,
                testTag = "$testTag.value",
                modifier = Modifier.semantics {
                    contentDescription = spaceDigitsAndSymbols(value)
                },
                color = valueColor,
                textAlign = if (alignStart) TextAlign.Start else TextAlign.End
            )

            subValue?.takeIf { it.isNotBlank() }?.let { sub ->
                var startsWithString = false
                // Only a marker at the very start triggers the special rendering; a marker
                // elsewhere leaves the text as it is.
                if (sub.startsWith("\u231d")) {
                    startsWithString = true
                }

                // The marker is moved to the end and drawn in its own color
                val annotated = when {
                    startsWithString -> buildAnnotatedString {
                        // replace strips every copy of the marker, not just the leading one, and
                        // then a single marker is appended in the primary color, so marker plus
                        // "12.50" is drawn as "12.50" followed by the colored marker.
                        append(sub.replace("\u231d", ""))
                        withStyle(SpanStyle(color = ThemeAccessor.colorScheme.primary)) {
                            append("\u231d")
                        }
                    }

                    else -> null
                }

                // annotated is null when there was no leading marker, and then the plain sub-value
                // is wrapped as an AnnotatedString; a sub-value that is only the marker still
                // gives a non-empty annotated text holding the colored marker.
                BaseText(
                    text = annotated?.takeIf { it.isNotEmpty() } ?: buildAnnotatedString { append(sub) },
                    style = subValueTextStyle,
                    testTag =  "$testTag.subValue",
                    modifier = Modifier.semantics {
                        contentDescription = when {
                            // The description is built from the text with the marker removed, and
                            // the phrase follows after a space.
                            startsWithString -> spaceDigitsAndSymbols(sub.replace("\u231d", "")) + " UnPriced Security"
                            else -> spaceDigitsAndSymbols(sub)
                        }
                    },
                    color = subValueColor,
                    textAlign = if (alignStart) TextAlign.Start else TextAlign.End
                )
            }
        }
    }
}

/**
 * When fontScale is at or above fontScaleThreshold, the label and value sections stack in a
 * column; below it they sit side by side. rowSpacing spaces the outer row, the stacked column and
 * the inner row, while sectionSpacing spaces the lines within each section.
 */
@Composable
fun WrappableLabelValueRow(
    label: String,
    subLabel: String?,
    value: String?,
    subValue: String?,
    testTag: String,
    fontScaleThreshold: Float,
    rowSpacing: Float,
    sectionSpacing: Float,
    labelColor: Color,
    labelTextStyle: TextStyle,
    subLabelColor: Color,
    subLabelTextStyle: TextStyle,
    valueColor: Color,
    valueTextStyle: TextStyle,
    subValueColor: Color,
    subValueTextStyle: TextStyle,
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    leadingContent: @Composable () -> Unit
) {
    // The outer row always fills the available width and carries the bare testTag; the children
    // extend it with ".label", ".subLabel", ".value" and ".subValue".
    Row(
        modifier = modifier.fillMaxWidth().testTag(testTag),
        horizontalArrangement = Arrangement.spacedBy(rowSpacing.dp),
        verticalAlignment = verticalAlignment
    ) {
        // These local wrappers forward every argument unchanged to the private section
        // composables.
        @Composable
        fun LocalLabelSectionColumn(
            label: String,
            labelColor: Color,
            labelTextStyle: TextStyle,
            subLabel: String?,
            subLabelColor: Color,
            subLabelTextStyle: TextStyle,
            testTag: String,
            spacing: Float,
            modifier: Modifier = Modifier
        ) { LabelSectionColumn(
            label, labelColor, labelTextStyle, subLabel, subLabelColor, subLabelTextStyle, testTag, spacing, modifier) }

        @Composable
        fun LocalValueSectionColumn(
            value: String?,
            valueColor: Color,
            valueTextStyle: TextStyle,
            subValue: String?,
            subValueColor: Color,
            subValueTextStyle: TextStyle,
            testTag: String,
            spacing: Float,
            alignStart: Boolean,
            modifier: Modifier = Modifier
        ) { ValueSectionColumn(
            value, valueColor, valueTextStyle, subValue, subValueColor, subValueTextStyle, testTag, spacing, alignStart, modifier) }

        leadingContent()

        // With a large font scale the value is stacked under the label
        if (LocalDensity.current.fontScale >= fontScaleThreshold) {
            // In the stacked layout the value is start-aligned (alignStart is true) and neither
            // section gets a width modifier.
            Column(
                verticalArrangement = Arrangement.spacedBy(rowSpacing.dp),
                horizontalAlignment = Alignment.Start
            ) {
                LocalLabelSectionColumn(
                    label,
                    labelColor,
                    labelTextStyle,
                    subLabel,
                    subLabelColor,
                    subLabelTextStyle,
                    testTag,
                    sectionSpacing
                )
                LocalValueSectionColumn(
                    value,
                    valueColor,
                    valueTextStyle,
                    subValue,
                    subValueColor,
                    subValueTextStyle,
                    testTag,
                    sectionSpacing,
                    true
                )
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(rowSpacing.dp),
                verticalAlignment = verticalAlignment
            ) {
                // Recomputed on each recomposition from the label, the value and the value's text
                // style only; the result decides which side gets the flexible weight.
                val labelTextLongerThanValue =
                    label.asTextComposableIsLongerThan(value, valueTextStyle)

                LocalLabelSectionColumn(
                    label,
                    labelColor,
                    labelTextStyle,
                    subLabel,
                    subLabelColor,
                    subLabelTextStyle,
                    testTag,
                    sectionSpacing,
                    if (labelTextLongerThanValue) {
                        // When the label reports longer, it takes weight(1f), which the Row
                        // measures after the value's fractionWidth(0.5f) column, so the label gets
                        // whatever width is left; otherwise the roles swap.
                        Modifier.weight(1f)
                    } else {
                        Modifier.fractionWidth(0.5f)
                    }
                )

                LocalValueSectionColumn(
                    value,
                    valueColor,
                    valueTextStyle,
                    subValue,
                    subValueColor,
                    subValueTextStyle,
                    testTag,
                    sectionSpacing,
                    false,
                    if (labelTextLongerThanValue) {
                        // This mirrors the label's choice, so exactly one of the two sections is
                        // weighted in either case.
                        Modifier.fractionWidth(0.5f)
                    } else {
                        Modifier.weight(1f)
                    }
                )
            }
        }
    }
}

/**
 * Convenience overload: labelColor and primaryTextStyle serve both the label and the value, and
 * subLabelColor and secondaryTextStyle serve both sub-lines.
 */
@Composable
fun WrappableLabelValueRow(
    label: String,
    subLabel: String?,
    value: String?,
    subValue: String?,
    testTag: String,
    fontScaleThreshold: Float,
    rowSpacing: Float,
    sectionSpacing: Float,
    labelColor: Color,
    primaryTextStyle: TextStyle,
    subLabelColor: Color,
    secondaryTextStyle: TextStyle,
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    leadingContent: @Composable () -> Unit
) {
    WrappableLabelValueRow(
        label = label,
        subLabel = subLabel,
        value = value,
        subValue = subValue,
        testTag = testTag,
        fontScaleThreshold = fontScaleThreshold,
        rowSpacing = rowSpacing,
        sectionSpacing = sectionSpacing,
        labelColor = labelColor,
        labelTextStyle = primaryTextStyle,
        subLabelColor = subLabelColor,
        subLabelTextStyle = secondaryTextStyle,
        valueColor = labelColor,
        valueTextStyle = primaryTextStyle,
        subValueColor = subLabelColor,
        subValueTextStyle = secondaryTextStyle,
        modifier = modifier,
        verticalAlignment = verticalAlignment,
        leadingContent = leadingContent
    )
}

/**
 * Separates runs of digits and symbols with spaces so that screen readers
 * read them one by one. Text containing '$' is returned unchanged.
 */
fun spaceDigitsAndSymbols(input: String): String {
    // A '$' anywhere in the text short-circuits the function: the input comes back as is,
    // untrimmed and unspaced.
    if (input.contains('$')) return input

    val result = StringBuilder()
    // True when the last appended character was a digit or a letter; it decides whether the next
    // digit or symbol gets a space in front of it.
    var lastWasSpaced = false

    // Letters never get a space before them, while digits and other characters do when they follow
    // a letter or digit. For example, "AB12" becomes "AB 1 2" and "1A" stays "1A". "1,000" becomes
    // "1 ,0 0 0", because the comma resets the flag and the digit after it is not spaced.
    input.forEach { char ->
        when {
            char.isDigit() -> {
                if (lastWasSpaced) result.append(" ")
                result.append(char)
                lastWasSpaced = true
            }

            char.isLetter() -> {
                result.append(char)
                lastWasSpaced = true
            }

            else -> {
                // Spaces and punctuation land here too, so "A B" comes out with two spaces between
                // the letters.
                if (lastWasSpaced) result.append(" ")
                result.append(char)
                lastWasSpaced = false
            }
        }
    }

    // trim removes whitespace left at either end, such as that from a leading or trailing space in
    // the input; an empty input yields an empty string.
    return result.toString().trim()
}
