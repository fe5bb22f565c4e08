/*
 * Extends OutputStream to write a string as UTF-8 bytes, with no terminator.
 */
package unnamed

import java.io.OutputStream

fun OutputStream.writeString(str: String) {
    this.write(str.toByteArray(Charsets.UTF_8))
}
