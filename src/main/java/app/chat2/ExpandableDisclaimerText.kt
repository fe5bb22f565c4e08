/*
 * Shows HTML-derived disclaimer text collapsed to a few lines, ending in "..." and an inline "read
 * more" link, and expands to the full text when that link is tapped. The first composition lays
 * out the full text. If that layout overflows while collapsed, onTextLayout records where the
 * first line and the last allowed line end, and the recomposition shows truncateAnnotatedText's
 * shortened copy. Tapping the inline link sets expanded, which lifts the line limit, and a keyed
 * effect then moves focus onto the text.
 */
package app.chat2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.solberia.fidelityassistant.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * maxLines must be at least 1, since maxLines - 1 is used as a line index. The caller's
 * onTextLayout is only invoked for layouts that overflow while collapsed.
 */
@Composable
internal fun ExpandableDisclaimerText(
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    fontStyle: FontStyle? = null,
    text: String,
    maxLines: Int = 2,
    textAlign: TextAlign? = null,
    onLinkClicked: (String) -> Unit = { },
    onTextLayout: (TextLayoutResult) -> Unit = { },
    linkStyle: SpanStyle = SpanStyle(
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textDecoration = TextDecoration.Underline,
    ),
) {
    var expanded by remember { mutableStateOf(false) }
    var isOverflow by remember { mutableStateOf(false) }
    // Offset just past the last character of line maxLines - 1 in the overflowing layout; together
    // with lastCharIndexOfFirstLine it sizes the collapsed copy.
    var lastCharIndex by remember { mutableIntStateOf(0) }
    var lastCharIndexOfFirstLine by remember { mutableIntStateOf(0) }
    var textLayoutResult: TextLayoutResult? by remember { mutableStateOf(null) }
    val focusRequester = remember { FocusRequester() }
    // Accessibility description, reassigned on every composition by whichever branch builds
    // finalAnnotatedText.
    var displayedText by remember { mutableStateOf(text) }

    // Only URL annotations reach onLinkClicked; any other link type is ignored. Keying on
    // onLinkClicked replaces the listener when a new callback is passed.
    val textClickListener = remember(onLinkClicked) {
        LinkInteractionListener { link ->
            if (link is LinkAnnotation.Url) {
                onLinkClicked(link.url)
            }
        }
    }

    val coroutineScope = rememberCoroutineScope()

    val spannedText = HtmlCompat.fromHtml(
        toHtmlLineBreaks(text),
        HtmlCompat.FROM_HTML_MODE_LEGACY,
    )

    val annotatedText = spannedText.toAnnotatedString(linkStyle, textClickListener)

    val finalAnnotatedText = buildAnnotatedString {
        when {
            // Collapsed and too long: show the truncated copy that ends in "..." plus the inline
            // read-more placeholder.
            isOverflow && !expanded -> {
                val truncatedText = truncateAnnotatedText(
                    lastCharIndex = lastCharIndex,
                    lastCharIndexOfFirstLine = lastCharIndexOfFirstLine,
                    annotatedString = annotatedText,
                )
                displayedText = stringResource(
                    R.string.ffaa_disclaimer_content_description,
                    truncatedText.text.dropLast(3),
                )
                append(truncatedText)
            }

            else -> {
                // Both remaining cases, expanded or fitting within maxLines, show and announce the
                // full text.
                if (isOverflow && expanded) {
                    displayedText = annotatedText.text
                    append(annotatedText)
                } else {
                    displayedText = annotatedText.text
                    append(annotatedText)
                }
            }
        }
    }

    // Remembered once, so later changes to the modifier argument are not picked up; the semantics
    // block reads displayedText when semantics are computed, so the description follows later
    // reassignments.
    var textModifier by remember {
        mutableStateOf(
            modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .semantics {
                    contentDescription = displayedText
                }
                .animateContentSize(),
        )
    }

    // While expanded, maxLines becomes Int.MAX_VALUE, so the full text renders and
    // animateContentSize animates the growth.
    Text(
        modifier = textModifier.focusable(),
        text = finalAnnotatedText,
        style = style,
        fontStyle = fontStyle,
        maxLines = if (expanded) Int.MAX_VALUE else maxLines,
        textAlign = textAlign,
        inlineContent = mapOf(
            "textViewId" to InlineTextContent(
                Placeholder(
                    width = 90.sp,
                    height = 45.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                ),
            ) {
                // Content for the "textViewId" placeholder appended by truncateAnnotatedText,
                // drawn in a 90 by 45 sp box centered on its line; it appears only in the
                // collapsed copy.
                val linkReadMoreLabel = stringResource(R.string.ffaa_read_more_disclaimer_text)
                val linkReadMoreDescription =
                    stringResource(id = R.string.ffaa_read_more_disclaimer_content_description)
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = {
                                expanded = true
                                coroutineScope.launch {
                                    // Runs after the click handler returns; once expanded, the
                                    // stored modifier gains focusable(true) so the expanded text
                                    // can take focus.
                                    if (expanded) {
                                        textModifier = textModifier.focusable(true)
                                    }
                                }
                            },
                        )
                        .semantics {
                            // Exposed to accessibility services as a button with its own
                            // description instead of the visible label.
                            role = Role.Button
                            contentDescription = linkReadMoreDescription
                        },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textDecoration = TextDecoration.Underline,
                    text = linkReadMoreLabel,
                )
            },
        ),
        onTextLayout = { layout ->
            if (!expanded && layout.hasVisualOverflow) {
                // Setting isOverflow triggers the recomposition that swaps in the truncated text.
                // Nothing resets it, and later layouts that no longer overflow leave the recorded
                // offsets unchanged.
                isOverflow = true
                lastCharIndex = layout.getLineEnd(maxLines - 1)
                lastCharIndexOfFirstLine = layout.getLineEnd(0)
                textLayoutResult = layout
                onTextLayout(layout)
            }
        },
    )

    // Reruns each time expanded changes, but only acts when it has become true.
    LaunchedEffect(expanded) {
        coroutineScope.launch {
            if (expanded) {
                // The 100 ms delay lets the expanded layout settle before focus moves; runCatching
                // stops a failing requestFocus, such as one on a requester not yet attached, from
                // propagating.
                runCatching {
                    // Short delay before moving focus to the expanded text
                    delay(100)
                    focusRequester.requestFocus()
                }
            }
        }
    }
}

/**
 * Takes the text up to lastCharIndex, strips trailing whitespace and periods, shortens it further
 * when the first line is short, then appends "..." and the "textViewId" placeholder.
 */
private fun truncateAnnotatedText(
    annotatedString: AnnotatedString,
    lastCharIndex: Int,
    lastCharIndexOfFirstLine: Int,
): AnnotatedString {
    var textToDisplay = ""
    // Division binds first: the first line's end minus half the last line's end. Example: with the
    // first line ending at 40 and the last at 80, the result is 0.
    val visibleTextLength = (lastCharIndexOfFirstLine - lastCharIndex / 2)
    // Converted to a plain String, so styles and link annotations are not carried into the
    // collapsed copy.
    val visibleText = annotatedString.subSequence(0, lastCharIndex).toString()
    var i = visibleText.lastIndex
    // Walks back past trailing whitespace and periods, so "Terms apply. " becomes "Terms apply".
    // If every character is one of those, textToDisplay stays empty.
    while (i >= 0) {
        if (Character.isWhitespace(visibleText[i]) || visibleText[i] == '.') {
            i--
            continue
        } else {
            textToDisplay = visibleText.substring(0, i + 1)
            break
        }
    }

    var seeMoreLength = 0

    // Values of 20 or less drop 20 - visibleTextLength characters to make room for the
    // placeholder: 0 drops 20 and -30 drops 50, while 30 drops none. The count is never negative,
    // and dropping more than the length yields an empty string.
    if (visibleTextLength <= 20) {
        seeMoreLength = 20 - visibleTextLength
    }

    return buildAnnotatedString {
        append(textToDisplay.dropLast(seeMoreLength))
        append("...")
        // Then append the inline "read more" placeholder
        // It doesn't need underline and color because InlineTextContent will render it
        appendInlineContent("textViewId")
    }
}
