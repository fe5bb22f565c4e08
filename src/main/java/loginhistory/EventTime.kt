/*
 * Parses event-time text in the pattern yyyy-MM-dd HH:mm:ss plus a generic time-zone name into an
 * Instant. It uses one lazily built formatter whose zone is America/New_York. On a parse failure
 * it reports the exception to the crash logger, if one is provided, and returns null.
 */
package loginhistory

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import locator.ServiceLocator

internal fun parseEventTime(eventTime: String): Instant? =
    try {
        ZonedDateTime.parse(eventTime, formatter).toInstant()
    } catch (e: Exception) {
        ServiceLocator.provider.crashLogger?.recordException(e)
        null
    }

private val formatter: DateTimeFormatter by lazy { createFormatter() }

private fun createFormatter(): DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss v", Locale.US)
        .withZone(ZoneId.of("America/New_York"))
