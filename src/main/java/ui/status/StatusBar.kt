/*
 * Exposes a status composable in the ui.status package that delegates entirely to BaseStatus.
 */
package ui.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import baseStatus.BaseStatus
import fds.image.ImageSizing

/**
 * Forwards every argument unchanged to BaseStatus, so defaults and layout are decided there.
 */
@Composable
fun StatusBar(
    modifier: Modifier = Modifier,
    painter: Painter,
    testTag: String,
    contentDescription: String?,
    imageSizing: ImageSizing,
    headingText: String,
    bodyText: String,
    textAlign: TextAlign
) {
    // Only modifier has a default here, so callers must pass all the other arguments explicitly.
    // contentDescription is the only nullable one.
    BaseStatus(
        modifier = modifier,
        painter = painter,
        testTag = testTag,
        contentDescription = contentDescription,
        imageSizing = imageSizing,
        headingText = headingText,
        bodyText = bodyText,
        textAlign = textAlign
    )
}
