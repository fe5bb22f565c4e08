/*
 * Renders an HTML string as Compose text. HtmlText turns newlines into <br> tags, parses the
 * result with HtmlCompat and converts the Spanned into an AnnotatedString. Link clicks pass
 * through onLinkClicked, so URLs reach the caller's onLinkClick unless ignoreLinkClicks is set.
 * Each layout is recorded in remembered state and then forwarded to onTextLayout. Accessibility
 * gets the original string with its tags stripped, not the parsed text.
 */
package app.chat2

import android.text.Spanned
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.core.text.HtmlCompat
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent

/**
 * style goes with the link listener into toAnnotatedString, while style2 and the typography
 * parameters go straight to Text. Defaults read the Material theme, so this must run inside a
 * composition.
 */
@Composable
public fun HtmlText(modifier: Modifier = Modifier, text: String, style: SpanStyle = SpanStyle(color = MaterialTheme.colorScheme.onSurface, textDecoration = TextDecoration.Underline), color: Color = MaterialTheme.colorScheme.onSurface, fontSize: TextUnit = TextUnit.Unspecified, fontStyle: FontStyle? = null, fontWeight: FontWeight? = null, fontFamily: FontFamily? = null, letterSpacing: TextUnit = TextUnit.Unspecified, textDecoration: TextDecoration? = null, textAlign: TextAlign? = null, lineHeight: TextUnit = TextUnit.Unspecified, overflow: TextOverflow = TextOverflow.Clip, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE, inlineContent: Map<String, InlineTextContent> = emptyMap(), onTextLayout: (TextLayoutResult) -> Unit = {}, style2: TextStyle = LocalTextStyle.current, onLinkClick: (String) -> Unit = {}, removeTrailingPadding: Boolean = false, ignoreLinkClicks: Boolean = false) {
    // Breaks are converted before parsing because HTML treats a bare newline as whitespace, so
    // "a\nb" would show as "a b". Flag 0 is legacy mode.
    val contentSpanned: Spanned = HtmlCompat.fromHtml(toHtmlLineBreaks(text), 0)
    val linkInteractionListener = LinkInteractionListener { linkAnnotation ->
        onLinkClicked(onLinkClick, ignoreLinkClicks, linkAnnotation)
    }
    var contentAnnotated: AnnotatedString = contentSpanned.toAnnotatedString(style, linkInteractionListener)
    // The placeholder goes at index 0, ahead of all text, and is filled from the inlineContent
    // entry keyed "imageId".
    if (removeTrailingPadding) {
        // Prepend the "imageId" inline content placeholder
        val builder = AnnotatedString.Builder()
        builder.appendInlineContent("imageId")
        builder.append(contentAnnotated)
        contentAnnotated = builder.toAnnotatedString()
    }
    // Kept across recompositions; it holds the last result written by onTextLayoutChanged.
    val contentAnnotateTextLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Built from the raw text, not the line-break-converted copy.
    val maybeClickable = modifier.semantics { setHtmlSemantics(text, this) }
    Text(contentAnnotated, maybeClickable, color, fontSize = fontSize, fontStyle = fontStyle, fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing, textDecoration = textDecoration, textAlign = textAlign, lineHeight = lineHeight, overflow = overflow, softWrap = softWrap, maxLines = maxLines, inlineContent = inlineContent, onTextLayout = { onTextLayoutChanged(contentAnnotateTextLayoutResult, onTextLayout, it) }, style = style2)
}

/**
 * The layout is stored before forwarding, so the state already matches when the caller's callback
 * runs.
 */
private fun onTextLayoutChanged(contentAnnotateTextLayoutResult: MutableState<TextLayoutResult?>, onTextLayout: (TextLayoutResult) -> Unit, it: TextLayoutResult) {
    contentAnnotateTextLayoutResult.value = it
    onTextLayout(it)
}

/**
 * Only a LinkAnnotation.Url carries a URL to hand on. Other annotation kinds are dropped, and so
 * is every click while ignoreLinkClicks is true.
 */
private fun onLinkClicked(onLinkClick: (String) -> Unit, ignoreLinkClicks: Boolean, link: LinkAnnotation) {
    if (link is LinkAnnotation.Url && onLinkClick != null && !ignoreLinkClicks) {
        onLinkClick(link.url)
    }
}

// Exposes the text without HTML tags to accessibility services
private fun setHtmlSemantics(text: String, semantics: SemanticsPropertyReceiver) {
    // Removes every tag but leaves entities as written, so "<b>Hi</b> &amp; bye" becomes "Hi &amp;
    // bye".
    semantics.contentDescription = Regex("<[^>]*+>").replace(text, "")
}

/**
 * Replaces real line feeds, then the two-character backslash-n sequence, so both forms of "a\nb"
 * become "a<br>b".
 */
public fun toHtmlLineBreaks(text: String): String {
    return text.replace("\n", "<br>").replace("\\n", "<br>")
}
