/*
 * Wraps the byte array in a ByteBuffer that shares it, so later changes to the array show through.
 */
package app.loader

import request.LoadOptions
import java.nio.ByteBuffer

class ByteArrayLoader : ModelLoader<ByteArray, ByteBuffer> {
  override fun load(data: ByteArray, options: LoadOptions): ByteBuffer? {
    return ByteBuffer.wrap(data)
  }
}
