/*
 * Applies a list of draft insert, update and remove operations to PDF pages through a renderer,
 * and returns either every result or where the batch stopped. applyEdits walks the operations in
 * order and keeps one page open at a time from the renderer. It hands each operation to
 * applyOperation, which dispatches to the insert, update or remove helper. Annotations are
 * converted to the platform annotation type before being written. Annotation ids travel as strings
 * but are parsed to integers for the page.
 */
package pdf.annotation.edit

import androidx.pdf.DraftEditOperation
import androidx.pdf.DraftEditResult
import androidx.pdf.InsertDraftEditOperation
import androidx.pdf.RemoveDraftEditOperation
import androidx.pdf.UpdateDraftEditOperation
import androidx.pdf.annotation.models.PdfAnnotation
import converter.AnnotationConverters
import render.PdfRenderer
import render.SheetComponent

class DraftEditApplier(
    private val renderer: PdfRenderer,
) {
    private fun applyOperation(
        page: SheetComponent,
        operation: DraftEditOperation,
    ): String {
        // Operation types other than these three never reach this branch through applyEdits,
        // because their page index resolves to -1 and is rejected first.
        return when (operation) {
            is InsertDraftEditOperation -> {
                insertAnnotation(page, operation.annotation)
            }

            is UpdateDraftEditOperation -> {
                updateAnnotation(page, operation.annotationId, operation.newAnnotation)
            }

            is RemoveDraftEditOperation -> {
                removeAnnotation(page, operation.annotationId, operation.pageNum)
            }

            else -> throw UnsupportedOperationException("Unsupported operation: ${operation::class.java.simpleName}")
        }
    }

    private fun insertAnnotation(
        page: SheetComponent,
        annotation: PdfAnnotation,
    ): String {
        // The id the page returns for the new annotation becomes this operation's result string.
        val result =
            page.addAnnotation(
                AnnotationConverters.converterFor(annotation).convert(annotation) as android.graphics.pdf.component.PdfAnnotation,
            )
        return result.toString()
    }

    private fun removeAnnotation(
        page: SheetComponent,
        annotationId: String,
        pageNum: Int,
    ): String {
        // A non-numeric id makes toInt throw NumberFormatException, which applyEdits reports as a
        // failure.
        page.removeAnnotation(annotationId.toInt())
        return annotationId
    }

    private fun updateAnnotation(
        page: SheetComponent,
        annotationId: String,
        newAnnotation: PdfAnnotation,
    ): String {
        val toUpdate = AnnotationConverters.converterFor(newAnnotation).convert(newAnnotation) as android.graphics.pdf.component.PdfAnnotation
        if (!page.updateAnnotation(
                annotationId.toInt(),
                toUpdate,
            )
        ) {
            throw IllegalStateException("Failed to update annotation")
        }
        return annotationId
    }

    /**
     * Consecutive operations on the same page share one open page, and switching pages closes the
     * old one first. For pages 0, 0, 2, page 0 is opened and prepared once and closed when the
     * third operation arrives; page 2 is then closed in the finally block.
     */
    fun applyEdits(operations: List<DraftEditOperation>): DraftEditResult {
        val results = mutableListOf<String>()

        var currentPage: SheetComponent? = null
        var currentPageIndex = -1
        // Counts the operations that completed, so on failure it equals the position of the
        // failing operation.
        var index = 0

        try {
            for (operation in operations) {
                var indexOfPage =
                    when (operation) {
                        is InsertDraftEditOperation -> operation.annotation.pageNum
                        is UpdateDraftEditOperation -> operation.newAnnotation.pageNum
                        is RemoveDraftEditOperation -> operation.pageNum
                        else -> -1
                    }

                // A page number of -1, whether from an unknown operation type or from the
                // operation itself, stops the whole batch.
                if (indexOfPage == -1) {
                    throw Exception("Invalid page index")
                }

                if (currentPage == null || currentPageIndex != indexOfPage) {
                    if (currentPage != null) {
                        renderer.closePage(
                            currentPage!!,
                            currentPageIndex,
                        )
                        currentPage = null
                    }
                    val isVisible = true
                    currentPage =
                        renderer.openPage(indexOfPage, isVisible)
                    currentPageIndex = indexOfPage
                    currentPage.prepareForEditing()
                }

                val result = currentPage.let { applyOperation(it, operation) }
                results.add(result)
                index++
            }

            return DraftEditResult.Success(results)
        } catch (e: Exception) {
            // Results from earlier operations are kept, and their edits are not undone here.
            return DraftEditResult.Failure(
                index,
                results,
                e.message ?: "Unknown error",
            )
        } finally {
            // Runs after either return, so the last opened page is closed on success and on
            // failure.
            if (currentPage != null) {
                renderer.closePage(
                    currentPage!!,
                    currentPageIndex,
                )
            }
        }
    }
}
