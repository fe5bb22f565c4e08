/*
 * Supplies content for a descriptor as a Flow of HasContent values.
 */
package content.source

import content.model.ContentDescriptor
import content.model.HasContent
import kotlinx.coroutines.flow.Flow

interface ContentSource {
    fun fetchContent(descriptor: ContentDescriptor): Flow<HasContent>
}
