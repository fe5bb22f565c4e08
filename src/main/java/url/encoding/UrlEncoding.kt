/*
 * Percent-encodes a string byte by byte from its UTF-8 form. Bytes in the unreserved set are kept
 * as they are, and every other byte becomes a percent sign and two uppercase hex digits.
 */
package url.encoding

private fun isUnreserved(c: Int): Boolean =
    c in 97..122 ||
        c in 65..90 ||
        c in 48..57 ||
        c == 45 ||
        c == 46 ||
        c == 95 ||
        c == 126

/**
 * A value of 10 gives hex a, which is uppercased to A and padded to %0A.
 */
private fun toPercentEscape(c: Int): String = "%${c.toString(16).uppercase().let { if (it.length == 1) "0$it" else it }}"

fun String.encode(): String {
    val builder = StringBuilder()
    for (byte in toByteArray()) {
        // Masking maps negative bytes into 0..255, so -1 becomes 255 and is written as %FF.
        val b = byte.toInt() and 0xFF
        if (isUnreserved(b)) {
            builder.append(b.toChar())
        } else {
            builder.append(toPercentEscape(b))
        }
    }
    return builder.toString()
}
