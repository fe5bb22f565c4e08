package apex.components.text

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import app.theme.ThemeAccessor
import app.ui.text.BaseText

/**
 * Forwards every argument to BaseText; a fontFamily is merged into style. The tag defaults to
 * "ApexText", so a caller switching to BaseText passes that tag to keep it.
 */
@Composable
@Deprecated("Use BaseText")
fun ApexText(
    text: String,
    modifier: Modifier = Modifier,
    tag: String = "ApexText",
    style: TextStyle = ThemeAccessor.typography.bodyMedium,
    color: Color = Color.Unspecified,
    fontFamily: FontFamily? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (textLayoutResult: TextLayoutResult) -> Unit = {},
) = BaseText(
    text = text,
    style = style.merge(TextStyle(fontFamily = fontFamily)),
    testTag = tag,
    modifier = modifier,
    color = color,
    overflow = overflow,
    softWrap = softWrap,
    maxLines = maxLines,
    minLines = minLines,
    onTextLayout = onTextLayout
)

/**
 * Passes every argument to the AnnotatedString BaseText, inlineContent included. Unlike the String
 * overload, onTextLayout defaults to null instead of an empty lambda, and the line limit is named
 * maxLine.
 */
@Composable
@Deprecated("Use BaseText")
fun ApexText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    tag: String = "ApexText",
    style: TextStyle = ThemeAccessor.typography.bodyMedium,
    color: Color = Color.Unspecified,
    fontFamily: FontFamily? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLine: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) = BaseText(
    text = text,
    style = style.merge(TextStyle(fontFamily = fontFamily)),
    testTag = tag,
    modifier = modifier,
    color = color,
    overflow = overflow,
    softWrap = softWrap,
    maxLines = maxLine,
    minLines = minLines,
    inlineContent = inlineContent,
    onTextLayout = onTextLayout ?: {}
)
