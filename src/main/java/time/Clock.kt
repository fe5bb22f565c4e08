/*
 * Reads wall-clock milliseconds since the Unix epoch; system clock changes shift it.
 */
package time

fun currentTime(): Long = System.currentTimeMillis()
