package ui.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import baseStatus.BaseStatus
import image2.ImageSizing
import m1.Modifier2

/**
 * Forwards every argument unchanged to BaseStatus, so defaults, layout and how bodyTextFormatArg1
 * is used are decided there.
 */
@Composable
fun StatusBar(
    modifier: Modifier2 = Modifier2,
    painter: Painter,
    testTag: String,
    contentDescription: String?,
    imageSizing: ImageSizing,
    headingText: String,
    bodyText: String,
    bodyTextFormatArg1: Int
) {
    BaseStatus(
        modifier = modifier,
        painter = painter,
        testTag = testTag,
        contentDescription = contentDescription,
        imageSizing = imageSizing,
        headingText = headingText,
        bodyText = bodyText,
        bodyTextFormatArg1 = bodyTextFormatArg1
    )
}
