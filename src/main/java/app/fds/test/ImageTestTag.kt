package app.fds.test

/**
 * Test tags for an image: its container, the picture and the caption.
 */
class ImageTestTag(private val tag: String = "FDSImage") : TestTagBase() {
    val imageId: String = "$tag-${suffix()}"
    val image: String = "$tag-image"
    val captionId: String = "$tag-caption"
}
