/*
 * Turns styled Android text into Compose annotated text by appending the plain characters once,
 * then walking each supported span class in a fixed order and adding a link or style over the
 * span's own start and end offsets. The passes share only the builder and the source text's
 * offsets. Unspanned text takes a separate path that keeps the characters and drops all styling.
 * Theme colors are read while building, so it must run inside composition.
 */
package app.chat2

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Converts an Android [CharSequence] into a Compose [AnnotatedString]. Spans are mapped as follows:
 * - [URLSpan] → [LinkAnnotation.Url] link, styled with [style]
 * - [StyleSpan] bold/italic/bold-italic → bold and/or italic [SpanStyle]
 * - [UnderlineSpan] → underline [TextDecoration]
 * - [StrikethroughSpan] → line-through [TextDecoration]
 * - [TypefaceSpan] with monospace family → [FontFamily.Monospace]
 * - [SuperscriptSpan] → [BaselineShift.Superscript] with a smaller font size
 * - [ForegroundColorSpan] → explicit bold text color
 *
 * Non-[Spanned] input is appended as plain text with no style information.
 */
@Composable
fun CharSequence.toAnnotatedString(
    style: SpanStyle = SpanStyle(
        color = MaterialTheme.colorScheme.onSurface,
        textDecoration = TextDecoration.Underline
    ),
    linkListener: LinkInteractionListener? = null
): AnnotatedString {
    if (this is Spanned) {
        return buildAnnotatedString {
            // Appending the whole text at offset 0 first makes every span's start and end in the
            // Spanned a valid index into the builder, with no shifting.
            append(this@toAnnotatedString.toString()) // apply the span styles separately

            // URL spans (hyperlinks)
            getSpans(0, this@toAnnotatedString.length, URLSpan::class.java).forEach { urlSpan ->
                val start = getSpanStart(urlSpan)
                val end = getSpanEnd(urlSpan)
                // Each URL span becomes a clickable link; when linkListener is null the annotation
                // carries no custom listener.
                addLink(
                    LinkAnnotation.Url(
                        url = urlSpan.url,
                        linkInteractionListener = linkListener
                    ), start, end
                )
                // No link styles are given to the annotation itself, so the passed style, by
                // default underlined onSurface, is laid over the same range to make the link
                // visible.
                addStyle(style, start, end)
            }

            // Style spans (bold, italic)
            getSpans(0, this@toAnnotatedString.length, StyleSpan::class.java).forEach { styleSpan ->
                val start = getSpanStart(styleSpan)
                val end = getSpanEnd(styleSpan)
                // Only the three listed constants add a style; Typeface.NORMAL or any other value
                // leaves the range untouched by this pass.
                when (styleSpan.style) {
                    // The bold and italic branches also set the color to onSurface, so these
                    // ranges get a theme color.
                    Typeface.BOLD -> addStyle(
                        SpanStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold
                        ),
                        start,
                        end
                    )

                    Typeface.ITALIC -> addStyle(
                        SpanStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontStyle = FontStyle.Italic
                        ),
                        start,
                        end
                    )

                    // BOLD_ITALIC is a single value, not BOLD plus ITALIC, so it needs its own
                    // branch setting both weight and style.
                    Typeface.BOLD_ITALIC -> addStyle(
                        SpanStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                            fontStyle = FontStyle.Italic
                        ),
                        start,
                        end
                    )
                }
            }

            // Underline spans
            getSpans(0, this@toAnnotatedString.length, UnderlineSpan::class.java).forEach { underlineSpan ->
                val start = getSpanStart(underlineSpan)
                val end = getSpanEnd(underlineSpan)
                addStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        textDecoration = TextDecoration.Underline
                    ),
                    start,
                    end
                )
            }

            // Strikethrough spans
            getSpans(0, this@toAnnotatedString.length, StrikethroughSpan::class.java).forEach { strikethroughSpan ->
                val start = getSpanStart(strikethroughSpan)
                val end = getSpanEnd(strikethroughSpan)
                // Unlike the underline pass, strikethrough sets no color.
                addStyle(
                    SpanStyle(textDecoration = TextDecoration.LineThrough),
                    start,
                    end
                )
            }

            // Monospace typeface spans (inline code)
            getSpans(0, this@toAnnotatedString.length, TypefaceSpan::class.java).forEach { typefaceSpan ->
                val start = getSpanStart(typefaceSpan)
                val end = getSpanEnd(typefaceSpan)
                // Only a family exactly equal to "monospace" matches; another family such as
                // "serif", or a null family, is skipped.
                if (typefaceSpan.family == "monospace") {
                    // Inline code uses the muted onSurfaceVariant color instead of onSurface.
                    addStyle(
                        SpanStyle(
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontFamily = FontFamily.Monospace
                        ), start, end
                    )
                }
            }

            // Superscript spans
            getSpans(0, this@toAnnotatedString.length, SuperscriptSpan::class.java).forEach { span ->
                val start = getSpanStart(span)
                val end = getSpanEnd(span)
                // Superscript text is a fixed 10 sp whatever the surrounding size, so next to 16
                // sp body text it shrinks to under two thirds.
                addStyle(
                    SpanStyle(
                        baselineShift = BaselineShift.Superscript,
                        fontSize = 10.sp
                    ), start, end
                )
            }

            // Explicitly set foreground colors, shown in bold
            getSpans(0, this@toAnnotatedString.length, ForegroundColorSpan::class.java).forEach { cSpan ->
                val start = getSpanStart(cSpan)
                val end = getSpanEnd(cSpan)
                // The span's ARGB int converts directly, e.g. 0xFFFF0000 gives opaque red, and
                // bold weight is added on top.
                addStyle(
                    SpanStyle(
                        color = Color(cSpan.foregroundColor),
                        fontWeight = FontWeight.Bold
                    ), start, end
                )
            }
        }
    } else {
        // Non-Spanned input such as a String yields the same characters with no styles or links.
        return buildAnnotatedString {
            append(this@toAnnotatedString.toString())
        }
    }
}
