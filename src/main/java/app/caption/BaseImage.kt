/*
 * Draws a painter as an image with an optional caption below it, sized by one of four ImageSizing
 * modes. BaseImage picks one of four private layouts that share one shape: an outer Box that
 * carries the test tag and the caller's modifier, a Column sized by intrinsics or a fixed width,
 * the Image held to an aspect ratio, and the caption text. The ratio comes from aspectRatio, which
 * uses the AspectRatio's own width and height when both are given and otherwise the painter's
 * intrinsic size. toContentScale picks Fit for RETAIN_ORIGINAL and Crop for every other value, and
 * caption styling comes from defaultBaseImageTokens.
 */
package app.caption

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.fds.test.ImageTestTag
import fds.image.ImageSizing
import app.ui.text.BaseText
import app.theme.ThemeAccessor

@Composable
fun BaseImage(
    painter: Painter,
    contentDescription: String?,
    imageSizing: ImageSizing,
    testTag: ImageTestTag,
    modifier: Modifier,
    caption: String?,
    imageRatio: AspectRatio
) {
    // Auto maps to the fill-width layout and Unspecified to the fill-height layout. The two exact
    // cases pass their stored Dp on as the fixed side.
    when (imageSizing) {
        ImageSizing.Auto -> {
            BaseImageFillWidth(
                painter = painter,
                contentDescription = contentDescription,
                imageRatio = imageRatio,
                modifier = modifier,
                testTag = testTag,
                caption = caption
            )
        }
        ImageSizing.Unspecified -> {
            BaseImageFillHeight(
                painter = painter,
                contentDescription = contentDescription,
                imageRatio = imageRatio,
                modifier = modifier,
                testTag = testTag,
                caption = caption
            )
        }
        is ImageSizing.ExactWidth -> {
            BaseImageExactWidth(
                painter = painter,
                contentDescription = contentDescription,
                imageRatio = imageRatio,
                width = imageSizing.width,
                modifier = modifier,
                testTag = testTag,
                caption = caption
            )
        }
        is ImageSizing.ExactHeight -> {
            BaseImageExactHeight(
                painter = painter,
                contentDescription = contentDescription,
                imageRatio = imageRatio,
                height = imageSizing.height,
                modifier = modifier,
                testTag = testTag,
                caption = caption
            )
        }
    }
}

@Composable
private fun BaseImageFillWidth(painter: Painter, contentDescription: String?, imageRatio: AspectRatio, modifier: Modifier, testTag: ImageTestTag, caption: String?) {
    // The tag is applied before the caller's modifier, so it sits on the outermost node.
    // propagateMinConstraints passes the incoming minimum size to the Column, so a caller minimum
    // stretches the content instead of leaving it smaller.
    Box(
        modifier = Modifier.testTag(testTag.imageId).then(modifier),
        propagateMinConstraints = true
    ) {
        // IntrinsicSize.Min on both axes sizes the Column to its children's minimum intrinsic
        // sizes. For text, the minimum intrinsic width is about its longest word, so the caption
        // wraps to the image's width rather than widening the column to one line.
        Column(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .width(IntrinsicSize.Min)
        ) {
            // Passing false to aspectRatio tries the width constraints before the height ones.
            // weight(1f, fill = false) lets the image take the height left after the caption, up
            // to what its ratio needs, without being forced to fill it.
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .aspectRatio(aspectRatio(imageRatio, painter), false)
                    .fillMaxWidth()
                    .testTag(testTag.image)
                    .weight(1f, fill = false),
                contentScale = toContentScale(imageRatio),
            )
            // With a null caption only the image is placed.
            caption?.let {
                ImageCaptionText(caption = it, testTag = testTag.captionId)
            }
        }
    }
}

@Composable
private fun BaseImageExactWidth(
    painter: Painter,
    contentDescription: String?,
    imageRatio: AspectRatio,
    width: Dp,
    modifier: Modifier,
    testTag: ImageTestTag,
    caption: String?
) {
    Box(
        modifier = Modifier.testTag(testTag.imageId).then(modifier),
        propagateMinConstraints = true
    ) {
        // The fixed width bounds both the image and the caption, so a long caption wraps at that
        // width.
        Column(
            modifier = Modifier
                .width(width)
                .height(IntrinsicSize.Min)
        ) {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .aspectRatio(aspectRatio(imageRatio, painter), false)
                    .width(width)
                    .testTag(testTag.image)
                    .weight(1f, fill = false),
                contentScale = toContentScale(imageRatio),
            )
            caption?.let {
                ImageCaptionText(caption = it, testTag = "$testTag.$it")
            }
        }
    }
}

@Composable
private fun BaseImageExactHeight(
    painter: Painter,
    contentDescription: String?,
    imageRatio: AspectRatio,
    height: Dp,
    modifier: Modifier,
    testTag: ImageTestTag,
    caption: String?
) {
    // The ratio is computed once and used both for the width and for the aspectRatio modifier, so
    // the two agree. For example, a height of 90.dp with a 16:9 ratio (about 1.78) gives a width
    // of 160.dp.
    val ratio = aspectRatio(imageRatio, painter)
    // The image width follows from the requested height and the aspect ratio
    val width = height * ratio
    Box(
        modifier = Modifier.testTag(testTag.imageId).then(modifier),
        propagateMinConstraints = true
    ) {
        Column(
            modifier = Modifier
                .width(width)
                .height(IntrinsicSize.Min)
        ) {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .aspectRatio(ratio, false)
                    .width(width)
                    .testTag(testTag.image)
                    .weight(1f, fill = false),
                contentScale = toContentScale(imageRatio),
            )
            caption?.let {
                ImageCaptionText(caption = it, testTag = "$testTag.$it")
            }
        }
    }
}

@Composable
private fun BaseImageFillHeight(painter: Painter, contentDescription: String?, imageRatio: AspectRatio, modifier: Modifier, testTag: ImageTestTag, caption: String?) {
    Box(
        modifier = Modifier.testTag(testTag.imageId).then(modifier),
        propagateMinConstraints = true
    ) {
        // Same shape as the fill-width layout, except that the image below fills the available
        // height and its width follows from the ratio.
        Column(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .height(IntrinsicSize.Min)
        ) {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .aspectRatio(aspectRatio(imageRatio, painter), false)
                    .fillMaxHeight()
                    .testTag(testTag.image)
                    .weight(1f, fill = false),
                contentScale = toContentScale(imageRatio),
            )
            caption?.let {
                ImageCaptionText(caption = it, testTag = "$testTag.$it")
            }
        }
    }
}

@Composable
private fun ImageCaptionText(caption: String, testTag: String) {
    // The tokens are read from the theme on each composition, so caption style and color follow
    // the current theme.
    val tokens = defaultBaseImageTokens()
    // Long captions end in an ellipsis. The given tag is prefixed so the caption node can be told
    // apart from the image nodes.
    BaseText(
        text = caption,
        style = tokens.captionStyle,
        modifier = Modifier.padding(top = tokens.captionTopPadding),
        color = tokens.captionColor,
        overflow = TextOverflow.Ellipsis,
        testTag = "imageCaptionFor$testTag",
    )
}

/**
 * Gets default tokens for a [BaseImage].
 *
 * @return [BaseImageTokens] with default values.
 */
@Composable
fun defaultBaseImageTokens() =
    BaseImageTokens(
        captionStyle = ThemeAccessor.typography.bodySmall,
        captionTopPadding = 8.dp,
        captionColor = ThemeAccessor.colorScheme.onSurfaceVariant
    )

/**
 * Fit keeps the whole image inside its bounds. Crop fills the bounds and cuts off whatever
 * overflows the explicit ratio.
 */
private fun toContentScale(imageRatio: AspectRatio): ContentScale = when (imageRatio) {
    AspectRatio.RETAIN_ORIGINAL -> ContentScale.Fit
    else -> ContentScale.Crop
}

/**
 * Returns width divided by height. For example, an explicit 4 by 3 gives about 1.33, while a
 * painter with no intrinsic size gives 1 over 1, which is 1.
 */
private fun aspectRatio(imageRatio: AspectRatio, painter: Painter): Float {
    val width: Float
    val height: Float
    // RETAIN_ORIGINAL always uses the painter's size, even if it carries numbers. Any other value
    // with a null side also falls back to the painter.
    if (imageRatio != AspectRatio.RETAIN_ORIGINAL && imageRatio.width != null && imageRatio.height != null) {
        width = imageRatio.width.toFloat()
        height = imageRatio.height.toFloat()
    } else {
        // The fallback of 1 applies only when the whole size is Size.Unspecified. Individual sides
        // can still be zero or infinite, and those are handled below.
        width = painter.intrinsicSize.widthOrDefault(1f)
        height = painter.intrinsicSize.heightOrDefault(1f)
    }
    // Non-finite sides count as 1, finite ones are kept at 1 or more
    return (if (width.isFinite()) width.coerceAtLeast(1f) else 1f) /
        (if (height.isFinite()) height.coerceAtLeast(1f) else 1f)
}

/** Height of this size, or [default] when the size is unspecified. */
private fun Size.heightOrDefault(default: Float): Float =
    if (this == Size.Unspecified) default else height

/** Width of this size, or [default] when the size is unspecified. */
private fun Size.widthOrDefault(default: Float): Float =
    if (this == Size.Unspecified) default else width
