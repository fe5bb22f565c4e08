package app.annotation

import androidx.pdf.annotation.KeyedPdfAnnotation

/**
 * [PageAnnotationSource] provides the annotations of a page.
 */
interface PageAnnotationSource {

    /**
     * Returns the [KeyedPdfAnnotation]s to be shown for the page number [pageNum].
     */
    fun listAnnotations(
        pageNum: Int,
    ): List<KeyedPdfAnnotation>
}
