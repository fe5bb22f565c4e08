package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import image2.AspectRatio
import image2.BaseImage
import image2.ImageSizing

/**
 * Thin wrapper over BaseImage that defaults aspectRatio to RATIO_16_9; passing null explicitly
 * overrides that default.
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
            // Null, empty or whitespace-only text is passed on as null, not as a blank
            // description.
            true -> null
            else -> contentDescription
        },
        testTag = testTag,
        imageSizing = imageSizing,
        modifier = modifier,
        caption = caption ,
        aspectRatio = aspectRatio,
    )
}
