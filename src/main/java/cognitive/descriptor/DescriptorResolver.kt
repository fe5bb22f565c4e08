package cognitive.descriptor

import content.model.ContentDescriptor
import content.model.HasContent

/**
 * API for resolving abstract Content Descriptors into concrete Content Implementations.
 */
interface DescriptorResolver {
	/**
	 * Resolve a descriptor into content data.
	 *
	 * @param descriptor The descriptor to resolve.
	 * @return The resolved content implementation.
	 */
	suspend fun resolve(descriptor: ContentDescriptor): HasContent
}
