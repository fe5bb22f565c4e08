package app.datasource

import content.model.HasContent
import kotlinx.coroutines.flow.Flow

/** Streams results for the given [ContentDescriptorProvider]. */
interface DescriptorObserver {
    /**
     * The flow can emit several results, each either success or failure.
     */
    fun observeDescriptors(descriptor: ContentDescriptorProvider): Flow<Result<HasContent>>
}
