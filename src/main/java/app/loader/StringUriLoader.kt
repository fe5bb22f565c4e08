/*
 * Parses any string into a Uri without validation; the result is never null.
 */
package app.loader

import request.LoadOptions
import android.net.Uri

class StringUriLoader : ModelLoader<String, Uri> {

  override fun load(data: String, options: LoadOptions): Uri {
    return Uri.parse(data)
  }
}
