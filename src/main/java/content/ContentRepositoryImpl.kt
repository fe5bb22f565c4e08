/*
 * Serves each descriptor's content cache-first: observe emits the cached value and stops, or else
 * resolves it remotely, stores it under the same descriptor and then emits it.
 */
package content

import telmevio.CacheDelegate
import cognitive.descriptor.DescriptorResolver
import content.model.ContentDescriptor
import content.model.HasContent
import fds.row.descriptor.DescriptorObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ContentRepositoryImpl  constructor(
    private val contentDao: CacheDelegate,
    private val contentRemoteDataSource: DescriptorResolver
) : DescriptorObserver {

    override fun observe(descriptor: ContentDescriptor): Flow<HasContent> = flow {
        contentDao.get(descriptor)?.let {
            emit(it)
            // Returning here keeps a cache hit from also triggering the remote resolve and the
            // cache write.
            return@flow
        }

        val fetched: HasContent = contentRemoteDataSource.resolve(descriptor)
        contentDao.put(descriptor, fetched)
        emit(fetched)
    }

}
