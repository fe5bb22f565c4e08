/*
 * Formats an Instant, returning Invalid Date instead of throwing on any formatting failure.
 */
package app.security.display

import java.time.Instant
import java.time.format.DateTimeFormatter

fun Instant.formatInstant(dateFormat: DateTimeFormatter): String =
    try {
        dateFormat.format(this)
    } catch (e: Exception) {
        "Invalid Date"
    }
