/*
 * Runtime error that names the failed descriptor and keeps the cause.
 */
package content.model

data class ContentException(
    private val contentId: ContentDescriptor,
    private val exception: Exception?
) : RuntimeException("Error fetching content for contentId: $contentId", exception)
