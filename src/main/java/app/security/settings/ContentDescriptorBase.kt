package app.security.settings

import app.datasource.DeviceDescriptorProvider
import content.model.ContentDescriptor

/**
 * The content the security center pages show.
 */
sealed class ContentDescriptorBase(private val contentId: String) : DeviceDescriptorProvider {
    override fun getDescriptor(): ContentDescriptor = ContentDescriptor.create(contentId)

    data object SecuritySettingsDescriptor :
        ContentDescriptorBase("entshare/~(realm-prefix)~/securitycenter/securitysettings")
}
