/*
 * Resolves a content descriptor by fetching its content IDs through ContentApi with the
 * repository's fixed headers. The response is mapped into a ContentMap and returned together with
 * the descriptor. Any failure other than cancellation is raised as a ContentException.
 */
package content.delivery

import app.di.translate
import cognitive.descriptor.DescriptorResolver
import content.model.ContentDescriptor
import content.model.ContentException
import content.model.ContentImpl
import content.model.HasContent
import contentapi.ContentInput
import java.util.concurrent.CancellationException

class ContentRepository(
    private val api: ContentApi,
    private val headers: Map<String, String>,
) : DescriptorResolver {
    override suspend fun resolve(descriptor: ContentDescriptor): HasContent {
        try {
            val response = api.fetchContentV1(
                body = ContentInput(
                    contentIds = descriptor.contentId,
                    channel = translate(),
                    context = descriptor.personalizationContext,
                ),
                headers = headers,
            )

            return ContentImpl(
                descriptor = descriptor,
                content = response.toContentModel(),
            )
        } catch (e: Exception) {
            // Cancellation is rethrown unchanged so the calling coroutine still stops, instead of
            // being reported as an ordinary content failure.
            if (e is CancellationException) {
                throw e
            }
            // Any other error from the request or the mapping is wrapped together with the
            // descriptor that was being resolved.
            throw ContentException(descriptor, e)
        }
    }
}
