/*
 * Maps each content reference to a content descriptor, built fresh from its fixed content id on
 * every access.
 */
package profile

import content.model.ContentDescriptor

internal sealed class ContentReference(private val contentId: String) : ContentQueryProvider {
    object AboutMeContent : ContentReference(
        contentId = "entshare/~(realm-prefix)~/enterprisedigitalprofile/enterprisedigitalaboutme",
    )

    override val contentQuery: ContentDescriptor
        get() = ContentDescriptor.create(contentId)
}
