/*
 * Converts an h_2 value to its string form with toString; the result is never null.
 */
package app.loader

import request.LoadOptions
import okhttp3.h_2

class HttpUrlLoader : ModelLoader<h_2, String> {
  override fun load(data: h_2, options: LoadOptions): String {
    return data.toString()
  }
}
