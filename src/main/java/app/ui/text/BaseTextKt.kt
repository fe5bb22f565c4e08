/*
 * Two composable overloads draw a styled text, one taking an AnnotatedString and one a plain
 * String, optionally led by an icon and a small theme spacer inside a Row. Both resolve the text
 * color and merge the color, decoration and alignment into the given style, then pass the result
 * to BasicText. The line count reported by each layout goes into remembered state, and the next
 * recomposition uses it to pick the Row's vertical alignment. The String overload also tags the
 * Row with a container test tag and does not accept inline content.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import app.theme.ThemeAccessor

/**
 * Builds the AnnotatedString form, passing inlineContent through to BasicText so placeholders in
 * the text can be filled.
 */
@Composable
fun BaseText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
    testTag: String = "BaseText",
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textModifier: Modifier = Modifier,
    icon: ImageVector? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
){
    // Starts at 1 because no layout has run yet, so the first frame uses the single-line
    // alignment; a later layout that reports, say, 3 lines sets this to 3 and triggers a
    // recomposition.
    var lineCount by remember { mutableStateOf(1) }
    // Resolution order is the explicit color, then the style's color, then onSurface; e.g. an
    // unspecified color with a red style gives red.
    val finalColor = color.takeOrElse { style.color.takeOrElse { MaterialTheme.colorScheme.onSurface } }
    // TextStyle.merge keeps the base style's values wherever the passed style leaves them null or
    // unspecified, so the defaults here do not clear a decoration or alignment already in style.
    val finalStyle = style.merge(
        TextStyle(
            color = finalColor,
            textDecoration = textDecoration,
            textAlign = textAlign
        )
    )
    Row(
        modifier = modifier,
        // Once the text wraps, the icon sticks to the first line
        verticalAlignment = if (lineCount > 1) Alignment.Top else Alignment.CenterVertically,
        horizontalArrangement = when (textAlign) {
            // Start, Left, Justify and Unspecified all fall through to Arrangement.Start.
            TextAlign.Center -> Arrangement.Center
            TextAlign.End, TextAlign.Right -> Arrangement.End
            else -> Arrangement.Start
        },
    ) {
        if (icon != null) {
            // This align modifier overrides the Row's verticalAlignment for the icon, so the icon
            // stays at the top in both cases and only the text moves.
            Box(modifier = Modifier.align(Alignment.Top)) {
                Icon(imageVector = icon, contentDescription = null)
            }
            Spacer(modifier = Modifier.width(ThemeAccessor.measuringTokens.spacing.small))
        }
        BasicText(
            text = text,
            modifier = textModifier
                .semantics {
                    // Exposes the test tag as a resource id so UI Automator can find the node.
                    testTagsAsResourceId = true
                }.testTag(testTag),
            style = finalStyle,
            onTextLayout = {
                lineCount = it.lineCount
                onTextLayout(it)
            },
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            inlineContent = inlineContent,
        )
    }
}

/**
 * String variant; it has the same layout as the AnnotatedString overload, without inline content.
 */
@Composable
fun BaseText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    textModifier: Modifier = Modifier,
    icon: ImageVector? = null,
    testTag: String = "BaseText",
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
){
    var lineCount by remember { mutableStateOf(1) }
    val finalColor = color.takeOrElse { style.color.takeOrElse { MaterialTheme.colorScheme.onSurface } }
    val finalStyle = style.merge(
        TextStyle(
            color = finalColor,
            textDecoration = textDecoration,
            textAlign = textAlign
        )
    )
    // The Row gets its own tag derived from testTag, e.g. "BaseText-container", separate from the
    // tag on the text node.
    Row(
        modifier = modifier
            .testTag("$testTag-container"),
        // Once the text wraps, the icon sticks to the first line
        verticalAlignment = if (lineCount > 1) Alignment.Top else Alignment.CenterVertically,
        horizontalArrangement = when (textAlign) {
            TextAlign.Center -> Arrangement.Center
            TextAlign.End, TextAlign.Right -> Arrangement.End
            else -> Arrangement.Start
        },
    ) {
        if (icon != null) {
            Box(modifier = Modifier.align(Alignment.Top)) {
                Icon(imageVector = icon, contentDescription = null)
            }
            Spacer(modifier = Modifier.width(ThemeAccessor.measuringTokens.spacing.small))
        }
        // The layout callback records the line count before forwarding the result to the caller's
        // onTextLayout, so the caller still receives every layout.
        BasicText(
            text = text,
            modifier = textModifier
                .semantics {
                    testTagsAsResourceId = true
                }.testTag(testTag),
            style = finalStyle,
            onTextLayout = {
                lineCount = it.lineCount
                onTextLayout(it)
            },
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
        )
    }
}
