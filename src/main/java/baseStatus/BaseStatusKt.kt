/*
 * Draws a status block: an image stacked above a heading and a body text, styled by tokens read
 * from the theme. BaseStatus gets colors and text styles from defaultBaseStatusTokens, lays out
 * the three children in a full-width column, and derives each child's test tag from one prefix
 * passed by the caller.
 */
package baseStatus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import app.caption.AspectRatio
import app.caption.BaseImage
import app.fds.test.ImageTestTag
import app.theme.ThemeAccessor
import app.ui.text.BaseText
import fds.image.ImageSizing

@Composable
fun BaseStatus(
    modifier: Modifier,
    painter: Painter,
    testTag: String,
    contentDescription: String?,
    imageSizing: ImageSizing,
    headingText: String,
    bodyText: String,
    textAlign: TextAlign,
) {
    // Tokens come from the theme, so colors and styles follow the current theme.
    val tokens = defaultBaseStatusTokens()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The column aligns its children to the start, so only this modifier centers the image;
        // the image keeps its own aspect ratio and shows no caption.
        BaseImage(
            painter = painter,
            contentDescription = contentDescription,
            testTag = ImageTestTag("$testTag.image"),
            imageSizing = imageSizing,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            caption = null,
            imageRatio = AspectRatio.RETAIN_ORIGINAL,
        )
        // The heading is always centered, whatever textAlign the caller passes; with testTag
        // "error" its tag becomes "error.heading".
        BaseText(
            text = headingText,
            style = tokens.headingTextStyle,
            testTag = "$testTag.heading",
            color = tokens.headingTextColor,
            textAlign = TextAlign.Center,
        )
        // Only the body text follows the caller's textAlign.
        BaseText(
            text = bodyText,
            style = tokens.bodyTextStyle,
            testTag = "$testTag.body",
            color = tokens.bodyTextColor,
            textAlign = textAlign,
        )
    }
}

/**
 * Both text colors use onSurface; only the styles differ.
 */
@Composable
fun defaultBaseStatusTokens(): BaseStatusTokens =
    BaseStatusTokens(
        headingTextColor = ThemeAccessor.colorScheme.onSurface,
        bodyTextColor = ThemeAccessor.colorScheme.onSurface,
        headingTextStyle = ThemeAccessor.typography.heading500,
        bodyTextStyle = ThemeAccessor.typography.body500,
    )
