package image.transform

import android.graphics.Bitmap
import image.size.Size

/**
 * Transformations that can be applied to a [Bitmap].
 */
interface ImageTransformation {
  val key: String?

  suspend fun transform(input: Bitmap, size: Size): Bitmap
}
