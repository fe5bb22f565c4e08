/*
 * Handles a URL with an optional MIME type and reports the outcome as a Boolean.
 */
package app.logging2

interface ExternalLinkHandler {
    fun handleUrl(url: String, mimeType: String? = null): Boolean
}
