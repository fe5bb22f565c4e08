package app.security.settings

import app.datasource.ContentDescriptorProvider
import content.model.ContentDescriptor

/**
 * The content the security center pages show.
 */
sealed class ContentDescriptorBase(private val contentId: String) : ContentDescriptorProvider {
    override fun getDescriptor(): ContentDescriptor = ContentDescriptor.create(contentId)

    data object SecuritySettingsDescriptor :
        ContentDescriptorBase("entshare/~(realm-prefix)~/securitycenter/securitysettings")
}
