/*
 * Shows a heading with a phone number on the line below, drawn as a link in the theme's primary
 * color with an underline. Tapping the number first runs analyticsOnClick and then passes the
 * current context and the number to dialNumber.
 */
package ui.core2

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import fds.components.text.FDSTextAnnotated
import app.security.display.dialNumber

@Composable
internal fun AccountWithNumber(
    topHeading: String,
    phoneNumber: String,
    analyticsOnClick: () -> Unit
) {
    val context = LocalContext.current
    val linkColor = MaterialTheme.colorScheme.primary

    // Kept across recompositions and rebuilt only when the theme's primary color changes.
    val linkStyles = remember(linkColor) {
        TextLinkStyles(
            style = SpanStyle(
                color = linkColor,
                textDecoration = TextDecoration.Underline
            )
        )
    }
    // linkColor is a key because the remembered linkStyles object changes with it, so the link
    // style here stays in step with the theme.
    val annotatedLinkString = remember(phoneNumber, topHeading, linkColor) {
        buildAnnotatedString {
            append(topHeading)
            // The newline puts the number on its own line, and only the number carries the link,
            // not the heading.
            append("\n")
            withLink(
                LinkAnnotation.Clickable(
                    tag = phoneNumber,
                    styles = linkStyles,
                ) {
                    // The analytics callback runs before dialNumber, so the event is recorded even
                    // if dialing then throws.
                    analyticsOnClick()
                    dialNumber(context, phoneNumber)
                }
            ) {
                append(phoneNumber)
            }
        }
    }
    FDSTextAnnotated(
        text = annotatedLinkString,
        modifier = Modifier.semantics(mergeDescendants = true) {},
        style = MaterialTheme.typography.bodyLarge,
    )
}
