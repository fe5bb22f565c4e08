/*
 * Draws an image with an optional caption by forwarding every argument to BaseImage. The aspect
 * ratio is passed on as imageRatio and defaults to 16:9. The test tag defaults to a fresh
 * ImageTestTag.
 */
package fds.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.caption.AspectRatio
import app.caption.BaseImage
import app.fds.test.ImageTestTag

@Composable
fun FdsImage(
    painter: Painter,
    contentDescription: String?,
    imageSizing: ImageSizing,
    modifier: Modifier = Modifier,
    testTag: ImageTestTag = ImageTestTag(),
    caption: String? = null,
    aspectRatio: AspectRatio = AspectRatio.RATIO_16_9,
) {
    BaseImage(
        painter,
        caption = caption,
        // A blank description is passed on as no description.
        contentDescription = contentDescription?.takeIf(String::isNotBlank),
        imageSizing = imageSizing,
        modifier = modifier,
        testTag = testTag,
        imageRatio = aspectRatio
    )
}
