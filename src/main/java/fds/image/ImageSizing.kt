/*
 * Closed set of image sizing modes: unspecified, automatic, or a fixed width or height in Dp.
 */
package fds.image

import androidx.compose.ui.unit.Dp

sealed interface ImageSizing {

    object Unspecified : ImageSizing

    object Auto : ImageSizing

    data class ExactWidth(val width: Dp) : ImageSizing

    data class ExactHeight(val height: Dp) : ImageSizing
}
