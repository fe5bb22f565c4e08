/*
 * Declares a one-method contract that synchronously supplies a ContentDescriptor.
 */
package app.datasource

import content.model.ContentDescriptor

interface ContentDescriptorProvider {
    fun getDescriptor(): ContentDescriptor
}
