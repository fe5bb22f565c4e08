package fds.row.descriptor

import content.model.ContentDescriptor
import content.model.HasContent

import stream.ValueStream

/**
 * Observers return one stream per descriptor, emitting HasContent values for it.
 */
interface DescriptorObserver {
    fun observe(descriptor: ContentDescriptor): ValueStream<HasContent>
}
