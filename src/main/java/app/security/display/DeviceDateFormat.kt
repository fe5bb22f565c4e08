/*
 * Defines two device-list date styles. Each turns its display pattern into a locale-aware
 * formatter bound to a time zone.
 */
package app.security.display

import java.time.format.DateTimeFormatter
import java.util.Locale

enum class DeviceDateFormat(
    private val inputPattern: InlineString?,
    private val displayPattern: InlineString,
) {
    TrustedDevice(
        inputPattern = null,
        displayPattern = InlineString("MMMM dd, y"),
    ),
    LoginHistoryDevice(
        inputPattern = InlineString("yyyy-MM-dd HH:mm:ss z"),
        displayPattern = InlineString("MMM-dd-yyyy 'at' h:mm a 'ET'"),
    ),
    ;

    /**
     * The zone is attached to the formatter because an Instant has no month or hour fields to
     * format without one.
     */
    fun createFormatter(locale: Locale, timeZone: ZoneProvider = ZoneProvider.SystemDefault): DateTimeFormatter =
        DateTimeFormatter
            .ofPattern(displayPattern.value, locale)
            .withZone(timeZone.zone)
}
