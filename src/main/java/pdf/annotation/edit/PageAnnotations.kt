/*
 * Holds one page's annotations split into batches limited by parcel size, and serves them one
 * batch at a time with its position and the batch count. Loading happens lazily on the first
 * pageAt call.
 */
package pdf.annotation.edit

import androidx.pdf.annotation.KeyedPdfAnnotation
import androidx.pdf.annotation.models.PaginatedAnnotations
import app.annotation.PageAnnotationSource

class PageAnnotations(
    val pageNum: Int,
    private val annotationsProvider: PageAnnotationSource,
) {
    private val annotations by lazy {
        loadBatches(this)
    }

    fun pageAt(nextBatchIndex: Int = 0): PaginatedAnnotations? {
        try {
            val currentAnnotations = annotations
            // A past-the-end index returns null, and a negative index throws and is caught below,
            // also giving null. With 3 batches, pageAt(1) returns batch 1 of 3.
            if (currentAnnotations.isEmpty() ||
                nextBatchIndex >= currentAnnotations.size
            ) {
                return null
            }

            return PaginatedAnnotations(
                currentAnnotations[nextBatchIndex],
                nextBatchIndex,
                currentAnnotations.size,
            )
        } catch (e: Exception) {
            // If loading throws, lazy keeps no value, so the next call tries loading again.
            return null
        }
    }

    companion object {
        private fun loadBatches(page: PageAnnotations): List<List<KeyedPdfAnnotation>> {
            val pageAnnotations = page.annotationsProvider.listAnnotations(page.pageNum)
            val maxAnnotations = 1000000
            val filteredAnnotations = ParcelBatcher.splitIntoBatches(pageAnnotations, maxAnnotations)
            return filteredAnnotations
        }
    }
}
