/*
 * Implements ContentSource by handing each descriptor straight to the DescriptorObserver and
 * returning its flow as is, with no mapping or caching of its own.
 */
package content.source

import content.model.ContentDescriptor
import content.model.HasContent
import fds.row.descriptor.DescriptorObserver
import kotlinx.coroutines.flow.Flow

class RepositoryContentSource(private val contentRepository: DescriptorObserver) : ContentSource {
    override fun fetchContent(descriptor: ContentDescriptor): Flow<HasContent> {
        return contentRepository.observe(descriptor)
    }
}
