package apex.components.text

import T0.AppTheme
import U1.AnnotatedString
import U1.TextLayoutResult
import U1.TextStyle
import app.graphics.layer.ColorUtils
import androidx.compose.runtime.Composable
import f2.FdsSpacing
import f2.FdsTextDefaults
import f2.FontFamily
import m1.Modifier
import ui.text.BaseAnnotatedText
import ui.text.BaseText
import y0.AnnotatedRange

/**
 * Forwards every argument unchanged to BaseText, with maxLines passed as maxLine. The tag defaults
 * to "ApexText", so a caller switching to BaseText passes that tag to keep it.
 */
@Composable
@Deprecated("Use BaseText")
fun ApexText(
    text: String,
    modifier: Modifier = Modifier,
    tag: String = "ApexText",
    style: TextStyle = AppTheme.typography.textStyle,
    color: Long = ColorUtils.Default.color(),
    fontFamily: FontFamily? = null,
    spacing: Int = FdsSpacing.Default.spacing(),
    overflow: Int = FdsTextDefaults.Default.overflow(),
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (textLayoutResult: TextLayoutResult) -> Unit = {},
) = BaseText(
    textContent = text,
    style = style,
    tag = tag,
    modifier = modifier,
    color = color,
    fontFamily = fontFamily,
    spacing = spacing,
    overflow = overflow,
    softWrap = softWrap,
    maxLine = maxLines,
    minLines = minLines,
    onTextLayout = onTextLayout
)

/**
 * Passes every argument unchanged to BaseAnnotatedText, inlineContent included. Unlike the String
 * overload, onTextLayout defaults to null instead of an empty lambda, and the line limit is named
 * maxLine.
 */
@Composable
@Deprecated("Use BaseAnnotatedText")
fun ApexText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    tag: String = "ApexText",
    style: TextStyle = AppTheme.typography.textStyle,
    color: Long = ColorUtils.Default.color(),
    fontFamily: FontFamily? = null,
    spacing: Int = FdsSpacing.Default.spacing(),
    overflow: Int = FdsTextDefaults.Default.overflow(),
    softWrap: Boolean = true,
    maxLine: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, AnnotatedRange> = emptyMap(),
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) = BaseAnnotatedText(
    text = text,
    style = style,
    tag = tag,
    modifier = modifier,
    color = color,
    fontFamily = fontFamily,
    spacing = spacing,
    overflow = overflow,
    softWrap = softWrap,
    maxLine = maxLine,
    minLines = minLines,
    inlineContent = inlineContent,
    onTextLayout = onTextLayout
)
