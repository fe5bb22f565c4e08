package app.datasource

import content.model.HasContent
import kotlinx.coroutines.flow.Flow

/** Streams results for the given [DeviceDescriptorProvider]. */
interface DescriptorObserver {
    /**
     * The flow can emit several results, each either success or failure.
     */
    fun observeDescriptors(descriptor: DeviceDescriptorProvider): Flow<Result<HasContent>>
}
