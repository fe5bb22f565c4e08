/*
 * Draws an image with an optional caption under one of four sizing modes: BaseImage picks a
 * private composable for each mode. Every variant wraps a Column in a Box that carries the
 * caller's modifier and test tag. The image's shape comes from aspectRatioOf, which uses either
 * the AspectRatio's own width and height or the painter's intrinsic size. The caption sits below
 * the image and is styled with theme tokens. Only the fill-height variant keeps state, adding
 * caption lines after each overflowing layout until it reaches four.
 */
package image2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import theme.AppTheme

import app.theme.ThemeAccessor

import ui.text.BaseText

@Composable
fun BaseImage(
    painter: Painter,
    contentDescription: String?,
    testTag: String,
    imageSizing: ImageSizing,
    modifier: Modifier = Modifier,
    caption: String? = null,
    aspectRatio: AspectRatio = AspectRatio.RATIO_16_9,
) {
    // The two Exact cases carry a Dp in value, which becomes the fixed side of the image; the Fill
    // cases take their size from the parent's constraints instead.
    when (imageSizing) {
        ImageSizing.FillWidth -> BaseImageFillWidth(
            painter,
            contentDescription,
            testTag,
            aspectRatio,
            modifier,
            caption
        )
        ImageSizing.FillHeight -> BaseImageFillHeight(
            painter,
            contentDescription,
            testTag,
            aspectRatio,
            modifier,
            caption
        )
        is ImageSizing.ExactWidth -> BaseImageExactWidth(
            painter,
            contentDescription,
            testTag,
            aspectRatio,
            imageSizing.value,
            modifier,
            caption
        )
        is ImageSizing.ExactHeight -> BaseImageExactHeight(
            painter,
            contentDescription,
            testTag,
            aspectRatio,
            imageSizing.value,
            modifier,
            caption
        )
    }
}

@Composable
private fun BaseImageExactHeight(
    painter: Painter,
    contentDescription: String?,
    testTag: String,
    aspectRatio: AspectRatio,
    height: Dp,
    modifier: Modifier = Modifier,
    caption: String? = null,
) {
    // With RETAIN_ORIGINAL and a 400×200 painter, ar is 2.0, so a 100.dp height gives dpWidth
    // 200.dp. The height itself is never set; it follows from that width through the aspectRatio
    // modifier.
    val ar = aspectRatio.aspectRatioOf(painter)

    // The width that yields the requested height at this aspect ratio.
    val dpWidth = height * ar

    // The test tag is applied before the caller's modifier. propagateMinConstraints hands any
    // minimum size the caller imposes down to the Column.
    Box(
        modifier = Modifier.testTag(testTag).then(modifier),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        // IntrinsicSize.Min makes the column only as tall as the image plus the caption need at
        // this width.
        Column(
            modifier = Modifier.width(dpWidth).height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Passing false to aspectRatio makes it try the width constraints first, so height is
            // derived from width. weight(1f, false) lets the image shrink to leave room for the
            // caption when height is limited, without stretching it to fill.
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.aspectRatio(ar, false)
                    .width(dpWidth)
                    .testTag("$testTag.Image")
                    .weight(1f, false),
                contentScale = aspectRatio.contentScaleFor(),
            )
            // The caption tag joins the outer tag with the caption text, and ImageCaptionText adds
            // a prefix. For example, a tag of "Hero" with the caption "Sunset" gives
            // "imageCaptionForHero.Sunset".
            caption?.let {
                ImageCaptionText(it, "$testTag.$caption")
            }
        }
    }
}

@Composable
private fun BaseImageExactWidth(
    painter: Painter,
    contentDescription: String?,
    testTag: String,
    aspectRatio: AspectRatio,
    width: Dp,
    modifier: Modifier = Modifier,
    caption: String? = null,
) {
    // Has the same structure as the exact-height case, except the given width is fixed and the
    // height follows from the ratio.
    Box(
        modifier = Modifier.testTag(testTag).then(modifier),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        Column(
            modifier = Modifier.width(width).height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.aspectRatio(aspectRatio.aspectRatioOf(painter), false)
                    .width(width)
                    .testTag("$testTag.Image")
                    .weight(1f, false),
                contentScale = aspectRatio.contentScaleFor(),
            )
            caption?.let {
                ImageCaptionText(it, "$testTag.$caption")
            }
        }
    }
}

@Composable
private fun BaseImageFillHeight(
    painter: Painter,
    contentDescription: String?,
    testTag: String,
    aspectRatio: AspectRatio,
    modifier: Modifier = Modifier,
    caption: String? = null,
) {
    // Line count for the caption; grows on overflow, up to 4 lines.
    var retryCount by remember { mutableStateOf(1) }

    Box(
        modifier = Modifier.testTag(testTag).then(modifier),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        // Both sides use IntrinsicSize.Min so the column wraps the image width that results from
        // filling the height, and the caption wraps to that width.
        Column(
            modifier = Modifier.width(IntrinsicSize.Min).height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // fillMaxHeight takes the available height, and the aspectRatio modifier sizes the
            // other side from the ratio.
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.aspectRatio(aspectRatio.aspectRatioOf(painter), false)
                    .fillMaxHeight()
                    .testTag("$testTag.Image")
                    .weight(1f, false),
                contentScale = aspectRatio.contentScaleFor(),
            )
            caption?.let {
                // retryCount is passed as both minLines and maxLines, so the caption always
                // occupies exactly that many lines.
                ImageCaptionText(it, "$testTag.$caption", retryCount, retryCount, onTextLayout = {
                    if (retryCount < 4 && (it.didOverflowHeight || it.didOverflowWidth)) {
                        // Each layout that overflows increases the count, which recomposes the
                        // caption with one more line: 1, then 2, 3, 4. From 4 onward the count
                        // stays fixed and any extra text is clipped.
                        retryCount++
                    }
                })
            }
        }

    }
}

@Composable
private fun BaseImageFillWidth(
    painter: Painter,
    contentDescription: String?,
    testTag: String,
    aspectRatio: AspectRatio,
    modifier: Modifier = Modifier,
    caption: String? = null,
) {
    // Mirrors the fill-height layout, but the width is filled and the height comes from the ratio.
    Box(
        modifier = Modifier.testTag(testTag).then(modifier),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        Column(
            modifier = Modifier.height(IntrinsicSize.Min).width(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // fillMaxWidth takes the available width, so the image's height equals that width
            // divided by the ratio.
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.aspectRatio(aspectRatio.aspectRatioOf(painter), false)
                    .fillMaxWidth()
                    .testTag("$testTag.Image")
                    .weight(1f, false),
                contentScale = aspectRatio.contentScaleFor(),
            )
            caption?.let {
                 ImageCaptionText(it, "$testTag.$caption")
            }
        }

    }
}

/**
 * By default there is no line limit. Clip cuts overflow without an ellipsis, and onTextLayout is
 * forwarded so a caller can detect overflow.
 */
@Composable
private fun ImageCaptionText(
    text: String,
    testTag: String,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    val defaults = defaultBaseImageTokens()
    BaseText(
        text,
        testTag = "imageCaptionFor$testTag",
        modifier = Modifier.padding(top = defaults.topPadding),
        style = defaults.style,
        color = defaults.color,
        overflow = TextOverflow.Clip,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
    )
}

/**
 * The theme values are passed by position, as style, top padding and color, so their order must
 * match AttemptStateKt's constructor.
 */
@Composable
fun defaultBaseImageTokens(): AttemptStateKt {
    return AttemptStateKt(
        AppTheme.typography.caption,
        ThemeAccessor.measuringTokens.image.caption.topPadding,
        AppTheme.colors.caption,
    )
}

/**
 * The enum's own width and height are used only when it is not RETAIN_ORIGINAL and both are
 * non-null; otherwise the painter's intrinsic size is used, and an unspecified size counts as 1×1.
 */
private fun AspectRatio.aspectRatioOf(painter: Painter): Float {
    val w: Float
    val h: Float
    if (this != AspectRatio.RETAIN_ORIGINAL && width != null && height != null) {
        w = width.toFloat()
        h = height.toFloat()
    } else {
        w = painter.intrinsicSize.widthOrDefault(1f)
        h = painter.intrinsicSize.heightOrDefault(1f)
    }

    // A non-finite side becomes 1 and anything smaller is raised to 1. For example, a side of 0.5
    // becomes 1, so a 0.5×200 source gives a ratio of 0.005.
    val resolvedWidth = w.takeIf { it.isFinite() }?.coerceAtLeast(1f) ?: 1f
    val resolvedHeight = h.takeIf { it.isFinite() }?.coerceAtLeast(1f) ?: 1f

    // The result is width over height, so 1920×1080 gives about 1.78.
    return (resolvedWidth / resolvedHeight).takeIf { it > 0f } ?: 1f
}

/**
 * isUnspecified is true for Size.Unspecified, for instance when a painter reports no intrinsic
 * size; the default is returned then.
 */
private fun Size.heightOrDefault(default: Float): Float =
    if (isUnspecified) default else height

private fun Size.widthOrDefault(default: Float): Float =
    if (isUnspecified) default else width

/**
 * RETAIN_ORIGINAL's ratio comes from the painter when its size is known, so Fit shows the whole
 * image. Fixed ratios use Crop, which fills the box and trims whatever extends past it.
 */
private fun AspectRatio.contentScaleFor(): ContentScale =
    when (this) {
        AspectRatio.RETAIN_ORIGINAL -> ContentScale.Fit
        else -> ContentScale.Crop
    }
