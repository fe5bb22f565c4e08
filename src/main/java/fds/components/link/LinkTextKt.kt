package fds.components.link

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.core.net.toUri
import app.fds.menu.FDSMenu
import app.fds.menu.FdsMenuItem
import app.fds.menu.MenuDropdownItemState
import app.fds.menu.MenuDropdownState
import app.fds.theme.FdsTheme
import app.fds.theme.minimumTouchTarget
import fds.components.text.FDSText
import fds.components.text.FdsMarkdownText

/**
 * Renders markdown or plain text that contains inline links.
 *
 * Links are detected via anchor (`<a>`) and markdown (`[text](url)`) syntax, phone numbers are
 * detected in the remaining text, and the component exposes either a simple click handler or a
 * dropdown when multiple links exist. Clicking an item invokes [onClick] when it is provided.
 *
 * Provide a [FdsLinkTextTestTag] when automated tests need to locate the rendered tree.
 *
 * Example - markdown link:
 * ```
 * FDSLinkText(
 *     markdownLinkText = "Check out our [website](https://example.com) for more info",
 *     onClick = { url -> openUrl(url) }
 * )
 * ```
 *
 * Example - raw HTML link:
 * ```
 * FDSLinkText(
 *     markdownLinkText = "For more info <a href=\"https://example.com\">click here</a>",
 *     onClick = { url -> openUrl(url) }
 * )
 * ```
 *
 * @param markdownLinkText Markdown-enabled text that may contain inline links. Supports both markdown
 *        syntax [text](url) and HTML anchor tags <a href="url">text</a>. Phone numbers are auto-detected
 *        and converted to tel: links.
 * @param onClick Callback triggered when a link is clicked. Receives the URL as a String.
 *        When null, links are opened using the default Android launch intent.
 * @param textStyle Text styling configuration for the entire markdown text, including non-link content.
 * @param modifier Compose modifier used to adjust layout, padding, or alignment.
 * @param tag Test tag helper that exposes stable selectors for automation.
 * @param textAlign Alignment of the text.
 *
 */
@Composable
fun FDSLinkText(
	markdownLinkText: String,
	modifier: Modifier = Modifier,
	textStyle: TextStyle = FdsTheme.typography.body,
	tag: FdsLinkTextTestTag = FdsLinkTextTestTag(),
	textAlign: TextAlign = TextAlign.Unspecified,
	onClick: ((String) -> Unit)? = null,
) {
    // Comprehensive regex to match:
    // - Markdown links: [text](url) - Group 1: link text, Group 2: URL
    // - HTML anchor tags: <a href="url">text</a> - Group 3: href, Group 4: link text
    // Pattern explanation:
    // \[(.*?)\]\((.*?)\) - Markdown: [text](url)
    // (?i)<a\s+[^>]*?href=["']([^"']+)["'][^>]*>(.*?)</a> - HTML: capture href and text
    val markdownLinkRegex = """\[(.*?)\]\((.*?)\)|(?i)<a\s+[^>]*?href=["']([^"']+)["'][^>]*>(.*?)</a>""".toRegex()

    // Find all links in the text
    val matches = markdownLinkRegex.findAll(markdownLinkText).toList()

    // Strip out link markup to isolate plain text (used for phone number detection).
    val textWithoutLinks = markdownLinkRegex.replace(markdownLinkText, "")

    // Runs only on text with the link markup removed, so digits inside URLs are never taken as
    // phone numbers. Matches, for example, "555-123-4567", "555.123.4567" and "+1 (555) 123-4567".
    val phoneRegex = "(\\+\\d{1,2}\\s?)?1?-?\\.?\\s?\\(?\\d{3}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}".toRegex()
    val phoneMatches = phoneRegex.findAll(textWithoutLinks).toList()

    val linkMatches = buildList {
        matches.forEach { matchResult ->
            val markdownText = matchResult.groupValues[1]
            val markdownUrl = matchResult.groupValues[2]
            val htmlUrl = matchResult.groupValues[3]
            val htmlText = matchResult.groupValues[4]

            when {
                // Only one alternative of the regex matches at a time, so the other alternative's
                // groups are empty strings. A link with empty text or an empty URL, such as
                // "[](url)", is dropped.
                markdownText.isNotEmpty() && markdownUrl.isNotEmpty() -> {
                    add(Link(markdownText, markdownUrl, false))
                }
                htmlText.isNotEmpty() && htmlUrl.isNotEmpty() -> {
                    add(Link(htmlText, htmlUrl, false))
                }
            }
        }
        // Phone links are appended after all markup links, so list and menu order is markup links
        // first, then phone numbers, not their order in the text.
        phoneMatches.forEach { matchResult ->
            val phoneNumber = matchResult.value
            // The matched text goes into the tel: URI as is, spaces and parentheses included.
            add(Link(phoneNumber, "tel:$phoneNumber", true))
        }
    }

    // More than one link opens a menu on tap, exactly one is opened directly, and with none a tap
    // does nothing.
    val hasMultipleLinks = linkMatches.size > 1

    // Replace link markup with the link text for the accessibility description.
    val plainText = markdownLinkText.replace(markdownLinkRegex) { matchResult ->
        // Markdown and HTML links both keep their text.
        matchResult.groups[1]?.value ?: matchResult.groups[4]?.value ?: ""
    }

	val context = androidx.compose.ui.platform.LocalContext.current
	val pressOffset = remember { mutableStateOf(Offset.Zero) }
	val expanded = remember { mutableStateOf(false) }
	// Rendered text height in pixels, set by onSizeChanged and used to place the menu.
	val linkY = remember { mutableIntStateOf(0) }
	val density = LocalDensity.current

    Box {
        FdsMarkdownText(
            modifier = modifier
                .minimumTouchTarget()
                .semantics {
                    contentDescription = plainText
                }
                .pointerInput(markdownLinkText, onClick) {
                    detectTapGestures(
                        onTap = { offset ->
                            if (hasMultipleLinks) {
                                // The menu opens wherever the text is tapped; pressOffset, stored
                                // below, positions it.
                                expanded.value = true
                            } else if (linkMatches.size == 1) {
                                val match = linkMatches[0]
                                // invoke returns Unit rather than null, so the fallback runs only
                                // when onClick is null.
                                onClick?.invoke(match.linkUrl) ?: run {
                                    launchLink(context, match)
                                }
                            }
                            pressOffset.value = offset
                        }
                    )
                }
                .onSizeChanged { linkY.intValue = it.height }
                .testTag(tag.rootTag),
            text = markdownLinkText,
            textAlign = textAlign,
            style = textStyle,
        )

        if (hasMultipleLinks) {
            val offsetX = with(density) { pressOffset.value.x.toDp() }
            // Subtracting the text height measures the y offset from the text's bottom edge. A tap
            // at y = 30 px on text 100 px tall gives -70 px, converted to dp.
            val offsetY = with(density) { (pressOffset.value.y - linkY.intValue).toDp() }
            val menuState = MenuDropdownState(
                expanded = expanded.value,
                offset = DpOffset(offsetX, offsetY),
            )
            FDSMenu(
                state = menuState,
                onDismissRequest = { expanded.value = false },
                testTag = tag.menuTestTag,
            ) {
                // The menu index matches the position in linkMatches, so itemTestTag(0) selects
                // the first link in that list.
                linkMatches.forEachIndexed { menuIndex, match ->
                    FdsMenuItem(
                        state = MenuDropdownItemState(
                            onClick = {
                                expanded.value = false
                                onClick?.invoke(match.linkUrl) ?: run {
                                    launchLink(context, match)
                                }
                            },
                        ),
                        content = {
                            FDSText(
                                text = match.linkText,
                            )
                        },
                        testTag = tag.itemTestTag(menuIndex),
                    )
                }
            }
        }
    }
}

// Opens the link with an ACTION_VIEW intent.
private fun launchLink(
    context: Context,
    match: Link,
) {
    val intent = Intent(Intent.ACTION_VIEW, match.linkUrl.toSafeUri(match.isPhoneNumber)).apply {
        // Browsers that honour this extra reuse one window for links opened by this app instead of
        // opening a new one each time.
        putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
    }

    // startActivity throws ActivityNotFoundException when no app handles the URI. It is caught, so
    // the tap then has no effect.
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Ignored when no suitable app exists
    }
}

// Normalizes link targets so that web URLs default to HTTPS; phone numbers are left unchanged.
private fun String.toSafeUri(isPhoneNumber: Boolean): Uri {
    val parsedUri = toUri()

    // Phone numbers keep their existing scheme (tel).
    if (isPhoneNumber) {
        // A phone link was built as "tel:" plus the number, so it already has a scheme.
        return parsedUri
    }

    // Default web links to HTTPS when no scheme is provided.
    val scheme = parsedUri.scheme
    return if (scheme.isNullOrEmpty()) {
        "https://$this".toUri()
    } else {
        parsedUri
    }
}
