/*
 * Renders a markdown string inside a Compose layout by hosting a platform TextView through
 * AndroidView. A Markwon instance, built once per call site with extension, image, table,
 * phone-linkify and a custom styling plugin, parses the markdown on each update. The view is
 * created once with its color, size, font and alignment, and later updates only re-set the
 * markdown, max lines and gravity. The custom plugin works in two steps that share state through a
 * view tag: beforeSetText stores the texts of nested spans, and afterSetText reads them to choose
 * between a dashed underline and a colored underline for each link.
 */
package app.ui.text

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import app.theme.AppTheme
import app.theme.ThemeAccessor
import coil.ImageLoader
import com.solberia.fds.kit.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.image.coil.CoilImagesPlugin
import io.noties.markwon.linkify.LinkifyPlugin
import markdown.extension.ExtensionPlugin
import markdown.extra.ExtraPlugin

@Composable
fun BaseMarkdownText(
    markdown: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = LocalTextStyle.current.fontSize,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    fontResource: Int? = null,
    style: TextStyle = LocalTextStyle.current,
    viewId: Int? = null,
    imageLoader: ImageLoader? = null,
    onLineCount: ((Int) -> Unit)? = null,
) {
    // Alpha is forced to 1 so the fallback text color is fully opaque even when the surrounding
    // content color is faded.
    val defaultColor = LocalContentColor.current.copy(alpha = 1f)
    val context = LocalContext.current
    val linkColor =
        ThemeAccessor.colorScheme.linkColor.toArgb()
    val dashedColor =
        AppTheme.colors.phoneLinkColor.toArgb()

    // No keys are passed to remember, so the instance built on first composition is reused
    // afterwards; later changes to imageLoader, context or the two link colors do not reach it.
    val markwon = remember {
        buildMarkwon(
            context = context,
            imageLoader = imageLoader,
            linkColor = linkColor,
            dashedColor = dashedColor
        )
    }

    // factory runs once when the view is created, so color, fontSize, fontResource, style and
    // viewId take effect only then; update runs after creation and again when its captured
    // arguments change, reapplying the markdown, maxLines and textAlign.
    AndroidView(
        factory = { context ->
            createView(color, defaultColor, fontSize, textAlign, maxLines, fontResource, style, viewId, context)
        },
        modifier = modifier,
        update = { textView ->
            configureTextView(markwon, markdown, onLineCount, maxLines, textAlign, textView)
        },
    )
}

private fun createView(
    color: Color,
    defaultColor: Color,
    fontSize: TextUnit,
    textAlign: TextAlign?,
    maxLines: Int,
    fontResource: Int?,
    style: TextStyle,
    viewId: Int?,
    context: Context,
): TextView {
    return createTextView(
        context = context,
        color = color,
        defaultColor = defaultColor,
        fontSize = fontSize,
        textAlign = textAlign,
        maxLines = maxLines,
        fontResource = fontResource,
        style = style,
        viewId = viewId,
    )
}

private fun configureTextView(
    markwon: Markwon,
    markdown: String,
    onLineCount: ((Int) -> Unit)?,
    maxLines: Int,
    textAlign: TextAlign?,
    textView: TextView,
) {
    // setMarkdown runs the plugins' beforeSetText and afterSetText hooks around setting the text,
    // so link spans are restyled on every update.
    markwon.setMarkdown(textView, markdown)
    // Together with the plugin removing every URLSpan, clearing the movement method leaves the
    // links with no click handling.
    textView.movementMethod = null
    if (onLineCount != null) {
        // Posted instead of called directly so the count is read after this update returns and the
        // new text has had a chance to be laid out; lineCount reads 0 while no layout exists.
        textView.post {
            reportLineCount(onLineCount, textView)
        }
    }
    textView.maxLines = maxLines
    // A null textAlign leaves the gravity unchanged; Justify and any other unmatched value fall
    // back to START.
    textAlign?.let { alignment ->
        textView.gravity =
            when (alignment) {
                TextAlign.Left,
                TextAlign.Start,
                -> Gravity.START

                TextAlign.Right,
                TextAlign.End,
                -> Gravity.END

                TextAlign.Center -> Gravity.CENTER
                else -> Gravity.START
            }
    }
}

private fun reportLineCount(onLineCount: (Int) -> Unit, view: TextView) {
    onLineCount(view.lineCount)
}

private fun buildMarkwon(
    context: Context,
    imageLoader: ImageLoader?,
    linkColor: Int,
    dashedColor: Int,
): Markwon {
    // A loader passed in is used as is; otherwise a new Coil loader is built for this Markwon with
    // hardware bitmaps allowed.
    val loader =
        imageLoader ?: ImageLoader.Builder(context)
            .apply {
                allowHardware(enable = true)
            }.build()

    return Markwon.builder(context)
        .usePlugin(ExtensionPlugin.create())
        .usePlugin(CoilImagesPlugin.create(context, loader))
        .usePlugin(ExtraPlugin.create())
        .usePlugin(TablePlugin.create(context))
        .usePlugin(LinkifyPlugin.create(Linkify.PHONE_NUMBERS))
        .usePlugin(
            object : AbstractMarkwonPlugin() {
                // Phone links get a dashed underline unless their text sits inside another span;
                // all other links are recolored and underlined.
                override fun afterSetText(textView: TextView) {
                    super.afterSetText(textView)

                    val spannable = textView.text

                    // This is the list that beforeSetText wrote on the same view; if the tag is
                    // missing or not a list, it becomes empty and every tel: link gets the dashed
                    // style.
                    val ignoreTags =
                        (textView.getTag(R.id.ignore_list_tag) as? ArrayList<*>)
                            ?.filterIsInstance<String>()
                            ?: emptyList()

                    // Only a Spannable can be edited in place; for any other text no span is
                    // changed.
                    if (spannable is Spannable) {
                        val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
                        for (span in urlSpans) {
                            val start = spannable.getSpanStart(span)
                            val end = spannable.getSpanEnd(span)
                            val text = spannable.subSequence(start, end).toString()
                            // Every URLSpan is removed, so links keep only visual styling and lose
                            // their click target. The range is read first because getSpanStart
                            // returns -1 once the span is gone.
                            spannable.removeSpan(span)

                            // Matching is by visible text, not by position: a tel: link whose text
                            // equals any recorded string gets the ordinary link style instead,
                            // even if the recorded match came from elsewhere in the text.
                            if (span.url.startsWith("tel:") && !ignoreTags.contains(element = text)) {
                                spannable.setSpan(
                                    DashedUnderlineSpan(dashedColor),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                                )
                            } else {
                                spannable.setSpan(
                                    ForegroundColorSpan(linkColor),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                                )
                                spannable.setSpan(
                                    UnderlineSpan(),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                                )
                            }
                        }
                    }
                }

                // Records the text of every span that lies within another span (other than one
                // covering the whole text), so afterSetText can skip those phone links.
                override fun beforeSetText(
                    textView: TextView,
                    markdown: Spanned,
                ) {
                    // Any::class.java collects every span of every type, markup and links alike.
                    val tagSpans = markdown.getSpans(0, markdown.length, Any::class.java)
                    // Keyed by the span's text, so spans with identical text collapse into one
                    // entry and the range of the last one wins.
                    val matchedTags =
                        tagSpans
                            .map { span ->
                                val start = markdown.getSpanStart(span)
                                val end = markdown.getSpanEnd(span)
                                val text = markdown.subSequence(start, end).toString()
                                text to (start to end)
                            }.toMap()

                    val ignoreList = mutableListOf<String>()

                    // Compares every pair of entries. Example: text length 30, span A at (2, 20)
                    // and span B at (5, 13) with different texts; B lies within A and A is not (0,
                    // 30), so B's text is recorded. A span covering (0, 30) never counts as the
                    // outer span, and a text is added once per span containing it, so duplicates
                    // can occur.
                    for ((tag1, positions1) in matchedTags) {
                        for ((tag2, positions2) in matchedTags) {
                            val isValidPair =
                                positions2 != (0 to markdown.length)
                            if (tag1 != tag2 && positions1.first >= positions2.first && positions1.second <= positions2.second && isValidPair) {
                                ignoreList.add(tag1)
                            }
                        }
                    }
                    // Stored as a view tag because the two hooks are separate calls; afterSetText
                    // reads it back from the same view.
                    textView.setTag(R.id.ignore_list_tag, ignoreList)
                }
            },
        ).build()
}

private fun createTextView(
    context: Context,
    color: Color,
    defaultColor: Color,
    fontSize: TextUnit,
    textAlign: TextAlign?,
    maxLines: Int,
    fontResource: Int?,
    style: TextStyle,
    viewId: Int?,
): TextView {
    // Precedence is the explicit color, then style.color, then the opaque content color. Example:
    // color unspecified and style.color red gives red.
    val resolvedColor =
        if (color.isUnspecified) {
            if (style.color.isUnspecified) defaultColor else style.color
        } else {
            color
        }
    // merge lets the specified fields of the new style override style, so the resolved color, size
    // and alignment win, while lineHeight, textDecoration and the rest come from style.
    val finalStyle =
        TextStyle(
            color = resolvedColor,
            fontSize = if (fontSize != TextUnit.Unspecified) fontSize else style.fontSize,

            textAlign = textAlign ?: TextAlign.Unspecified,
        ).let { baseStyle ->
            style.merge(baseStyle)
        }

    return TextView(context).apply {
        setTextColor(resolvedColor.toArgb())
        this.maxLines = maxLines
        // The size's numeric value is applied as sp whatever its unit.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, finalStyle.fontSize.value)
        typeface = resources.getFont(R.font.fidelity_sans)
        // Line height is set only on API 34 and above, where the unit-aware setLineHeight overload
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            setLineHeight(TypedValue.COMPLEX_UNIT_SP, finalStyle.lineHeight.value)
        }
        if (viewId != null) {
            this.id = viewId
        }

        // This sets textAlignment at creation, while update sets gravity; both come from
        // textAlign, each at its own time.
        textAlign?.let { alignment ->
            textAlignment = when (alignment) {
                TextAlign.Left,
                TextAlign.Start,
                -> TextView.TEXT_ALIGNMENT_TEXT_START

                TextAlign.Right,
                TextAlign.End,
                -> TextView.TEXT_ALIGNMENT_TEXT_END

                TextAlign.Center -> TextView.TEXT_ALIGNMENT_CENTER
                else -> TextView.TEXT_ALIGNMENT_TEXT_START
            }
        }
        // The assignment replaces the paint flags; any other decoration, including none, leaves
        // them unchanged.
        when (finalStyle.textDecoration) {
            TextDecoration.LineThrough -> paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            TextDecoration.Underline -> paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }
        // Applied last so it overrides the default typeface set above.
        fontResource?.let { resourceId ->
            typeface = ResourcesCompat.getFont(context, resourceId)
        }
    }
}
