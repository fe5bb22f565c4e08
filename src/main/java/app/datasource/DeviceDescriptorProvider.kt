package app.datasource

import content.model.ContentDescriptor

interface DeviceDescriptorProvider {
    /**
     * Not suspending, so the descriptor is obtained synchronously.
     */
    fun getDescriptor(): ContentDescriptor
}
