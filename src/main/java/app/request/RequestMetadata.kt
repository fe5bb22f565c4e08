/*
 * Keeps a request name and page range private and exposes them only through toString, where a
 * range prints like 1..3.
 */
package app.request

/**
 * Contains information about the request.
 */
internal class RequestMetadata(
    private val requestName: String,
    private val pageRange: IntRange
) {
    override fun toString(): String =
        "Request metadata: " +
                "requestName=$requestName, " +
                "pageRange=$pageRange"
}
