package profile

import content.model.ContentDescriptor

/**
 * Contract for referencing content of a specific type.
 */
internal interface ContentQueryProvider {
    /**
     * Implementations supply the descriptor that fetchProfileWithContent passes to
     * ContentSource.fetchContent.
     */
    val contentQuery: ContentDescriptor
}
