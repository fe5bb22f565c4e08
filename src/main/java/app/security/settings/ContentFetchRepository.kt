package app.security.settings

import app.datasource.DescriptorObserver
import app.datasource.ContentDescriptorProvider
import content.model.HasContent
import content.source.ContentSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Fetches the pages' content; a failed fetch arrives as a failed Result.
 */
class ContentFetchRepository(private val source: ContentSource) : DescriptorObserver {
    override fun observeDescriptors(descriptor: ContentDescriptorProvider): Flow<Result<HasContent>> =
        source.fetchContent(descriptor.getDescriptor())
            .map { Result.success(it) }
            .catch { emit(Result.failure(it)) }
}
