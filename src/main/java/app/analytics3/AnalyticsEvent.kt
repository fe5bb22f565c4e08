/*
 * Event value with read-only fields; only page and section must be given.
 */
package app.analytics3

data class AnalyticsEvent(
        val page: String,
        val section: String,
        val subsection: String? = null,
        val action: String? = null,
        val context: Map<String, String>? = null,
)
