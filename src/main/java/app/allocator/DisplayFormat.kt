/*
 * Enumerates the three display formats: percentage, currency and plain numeric.
 */
package app.allocator

enum class DisplayFormat {
    PERCENTAGE, CURRENCY, NUMERIC
}
