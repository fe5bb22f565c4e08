/*
 * Hands an image to BaseImage after normalizing its inputs. It turns a blank description into
 * null, wraps the raw tag string in ImageTestTag, and maps a null ratio to RETAIN_ORIGINAL. The
 * modifier, sizing and caption pass through unchanged.
 */
package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.caption.AspectRatio
import app.caption.BaseImage
import app.fds.test.ImageTestTag
import fds.image.ImageSizing

/**
 * Thin wrapper over BaseImage that defaults aspectRatio to RATIO_16_9; passing null keeps the
 * picture's own ratio.
 */
@Composable

@Deprecated("ApexImage is deprecated.")


fun ApexImage(
    painter: Painter,
    contentDescription: String?,
    testTag: String,
    imageSizing: ImageSizing,
    modifier: Modifier = Modifier,
    caption: String? = null,
    aspectRatio: AspectRatio? = AspectRatio.RATIO_16_9,
) {
    BaseImage(
        painter = painter,
        contentDescription = when (contentDescription.isNullOrBlank()) {
            // Null, empty and whitespace-only text such as "  " all arrive as null.
            true -> null
            else -> contentDescription
        },
        testTag = ImageTestTag(testTag),
        imageSizing = imageSizing,
        modifier = modifier,
        caption = caption ,
        imageRatio = aspectRatio ?: AspectRatio.RETAIN_ORIGINAL,
    )
}
