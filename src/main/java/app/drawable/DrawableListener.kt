/*
 * Three optional callbacks, each taking a nullable Drawable; the empty defaults let implementers
 * override only the ones they need.
 */
package app.drawable

import android.graphics.drawable.Drawable

interface DrawableListener {
  fun onError(error: Drawable?) {}
  fun onPlaceholder(placeholder: Drawable?) {}
  fun onResult(result: Drawable?) {}
}
