/*
 * Lists a page's annotations by opening the page through the renderer and turning each raw
 * annotation into a keyed PDF annotation. Each annotation goes through the converter picked for
 * it, and the pair's key, as a string, becomes its id.
 */
package app.annotation

import androidx.pdf.annotation.KeyedPdfAnnotation

import converter.AnnotationConverters

import renderer.DocumentRenderer
import renderer.SheetComponent

/**
 * [DocumentAnnotationSource] reads page annotations through the given [documentRenderer].
 */
class DocumentAnnotationSource(
    private val documentRenderer: DocumentRenderer,
) : PageAnnotationSource {

    companion object {
        private fun SheetComponent.toKeyedAnnotations(
            pageNo: Int
        ): List<KeyedPdfAnnotation> =

            getPageAnnotations()
            .map { pair ->
                val id = pair.first.toString()
                // Every pair must carry a non-null annotation; a null one throws and fails the
                // whole page.
                val annot = pair.second!!
                KeyedPdfAnnotation(
                    id,
                    AnnotationConverters.getConverter(annot).convert(annot, pageNo),
                )
            }
    }

    /**
     * A null result from withPage gives an empty list.
     */
    override fun listAnnotations(pageNum: Int): List<KeyedPdfAnnotation> {
        return documentRenderer.withPage(pageNum) { pageRenderer ->
            pageRenderer.toKeyedAnnotations(
                pageNum,
            )
        } ?: emptyList()
    }
}
