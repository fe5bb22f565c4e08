/*
 * Pairs each date display style with a lookup key and pattern.
 */
package app.dates

enum class DateFormatStyle(val key: String, val format: String) {
    DASH_SEPARATED("date_separated", "MM/dd/yyyy"),
    MONTH_ABBREVIATED("month_abbreviated", "MMM dd, yyyy")
}
