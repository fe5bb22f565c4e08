/*
 * Maps a content descriptor to a flow of HasContent values.
 */
package fds.row.descriptor

import content.model.ContentDescriptor
import content.model.HasContent

import kotlinx.coroutines.flow.Flow

interface DescriptorObserver {
    fun observe(descriptor: ContentDescriptor): Flow<HasContent>
}
