package baseStatus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import image2.AspectRatio
import image2.BaseImage
import image2.ImageSizing
import ui.text.BaseText
import theme.AppTheme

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
    // Tokens come from AppTheme, so colors and styles follow the current theme.
    val tokens = defaultBaseStatusTokens()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Column aligns children to the start, so the image overrides that to sit centered. Tags
        // derive from testTag, e.g. "status" gives "status.image", "status.heading" and
        // "status.body".
        BaseImage(
            painter = painter,
            contentDescription = contentDescription,
            testTag = "$testTag.image",
            sizing = imageSizing,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            alignment = AspectRatio.RETAIN_ORIGINAL,
        )
        // The heading is always centered; the textAlign parameter only affects the body text
        // below.
        BaseText(
            text = headingText,
            style = tokens.headingTextStyle,
            testTag = "$testTag.heading",
            color = tokens.headingTextColor,
            textAlign = TextAlign.Center,
        )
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
 * Heading and body share one theme text color and differ only in typography.
 */
@Composable
fun defaultBaseStatusTokens(): BaseStatusTokens =
    BaseStatusTokens(
        headingTextColor = AppTheme.colors.text,
        bodyTextColor = AppTheme.colors.text,
        headingTextStyle = AppTheme.typography.heading,
        bodyTextStyle = AppTheme.typography.body,
    )
