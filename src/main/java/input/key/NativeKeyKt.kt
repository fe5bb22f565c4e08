/*
 * Packs a native key code into the high 32 bits, and getNativeKeyCode unpacks it.
 */
package input.key

fun Int.toKey(): Key {
    return Key(
        keyCode = (this.toLong() shl 32) or (0L and 0xffffffffL)
    )
}

fun Long.getNativeKeyCode(): Int {
    return (this shr 32).toInt()
}
