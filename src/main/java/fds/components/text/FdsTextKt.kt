package fds.components.text

import androidx.compose.runtime.Composable
import app.ui.text.BaseText
import app.ui.text.TaggedBaseText
import f2.FdsSpacing
import f2.FontFamily
import f2.TextAlign
import m1.Modifier
import app.graphics.layer.Color
import T0.AppTheme
import U1.AnnotatedString
import U1.TextLayoutResult
import U1.TextStyle
import x1.TextDecoration
import y0.InlineTextContent

/**
 * Every call site gets the same default testTag "FdsText", so several texts on one screen share a
 * tag unless callers pass their own. The maxLines and minLines defaults leave line count
 * unbounded.
 */
@Composable
fun FDSTextAnnotated(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    testTag: String = "FdsText",
    style: TextStyle = AppTheme.typography.textSmall,
    color: Color = Color.Unspecified,
    fontFamily: FontFamily? = null,
    fontSize: FdsSpacing = FdsSpacing.Small,
    contentModifier: Modifier = Modifier,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Default,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Each parameter is forwarded unchanged by name; style is passed on as fdsTextStyle.
    BaseText(
        annotatedString = text,
        fdsTextStyle = style,
        modifier = modifier,
        testTag = testTag,
        color = color,
        fontFamily = fontFamily,
        contentModifier = contentModifier,
        textDecoration = textDecoration,
        fontSize = fontSize,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        inlineContent = inlineContent,
    )
}

/**
 * Keep these defaults in step with FDSTextAnnotated so both variants look the same when called
 * without arguments.
 */
@Composable
fun FDSText(
    text: String,
    modifier: Modifier = Modifier,
    testTag: String = "FdsText",
    style: TextStyle = AppTheme.typography.textSmall,
    color: Color = Color.Unspecified,
    fontFamily: FontFamily? = null,
    fontSize: FdsSpacing = FdsSpacing.Small,
    contentModifier: Modifier = Modifier,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Default,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // The plain-string variant goes through TaggedBaseText rather than BaseText and accepts no
    // inlineContent, so inline placeholders need FDSTextAnnotated.
    TaggedBaseText(
        text = text,
        fdsTextStyle = style,
        modifier = modifier,
        color = color,
        fontFamily = fontFamily,
        fontSize = fontSize,
        textAlign = textAlign,
        contentModifier = contentModifier,
        textDecoration = textDecoration,
        testTag = testTag,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
    )
}
