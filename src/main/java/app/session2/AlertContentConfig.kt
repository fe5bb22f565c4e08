/*
 * Holds optional idle and maximum-session alert content; a null entry gets default text.
 */
package app.session2

data class AlertContentConfig(
    val idleTimeout: AlertContent?,
    val maxSessionTimeout: AlertContent?
)
