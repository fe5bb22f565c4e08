/*
 * Both composables hand text to BaseText, so that text gets one set of defaults: a bodySmall theme
 * style, an unspecified color and alignment, soft wrapping, no line limit and the test tag
 * "FdsText". Neither keeps state; each passes its arguments straight through. The only derived
 * value is the style. An optional fontFamily is merged over the given style, so a null fontFamily
 * leaves the style's own family in place.
 */
package fds.components.text

import androidx.compose.runtime.Composable
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.theme.ThemeAccessor
import app.ui.text.BaseText

/**
 * Takes an AnnotatedString, so spans and inlineContent placeholders reach BaseText.
 * contentModifier is passed as BaseText's textModifier, separate from modifier. For example, style
 * bodySmall with fontFamily Monospace produces bodySmall with Monospace; all other style fields
 * stay as they were.
 */
@Composable
fun FDSTextAnnotated(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    testTag: String = "FdsText",
    style: TextStyle = ThemeAccessor.typography.bodySmall,
    color: Color = Color.Unspecified,
    fontFamily: FontFamily? = null,
    contentModifier: Modifier = Modifier,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Each parameter is forwarded by name; a fontFamily is merged into style.
    BaseText(
        text = text,
        style = style.merge(TextStyle(fontFamily = fontFamily)),
        modifier = modifier,
        testTag = testTag,
        color = color,
        textModifier = contentModifier,
        textDecoration = textDecoration,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        inlineContent = inlineContent,
    )
}

/**
 * Takes a plain String and forwards the same defaults and the same merge of fontFamily into style
 * as the annotated variant.
 */
@Composable
fun FDSText(
    text: String,
    modifier: Modifier = Modifier,
    testTag: String = "FdsText",
    style: TextStyle = ThemeAccessor.typography.bodySmall,
    color: Color = Color.Unspecified,
    fontFamily: FontFamily? = null,
    contentModifier: Modifier = Modifier,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // The plain-string variant accepts no inlineContent.
    BaseText(
        text = text,
        style = style.merge(TextStyle(fontFamily = fontFamily)),
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        textModifier = contentModifier,
        textDecoration = textDecoration,
        testTag = testTag,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
    )
}
