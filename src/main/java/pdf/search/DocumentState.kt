/*
 * Lists the outcomes of loading a PDF: nothing loaded, a loaded document, a password-failure state
 * carrying a flag, or a load error carrying its exception.
 */
package pdf.search

import document.PdfDocument

internal sealed interface DocumentState {
    object Empty : DocumentState
    class Loaded(val pdfDocument: PdfDocument) : DocumentState
    class PasswordFailed(val passwordFailed: Boolean) : DocumentState
    class LoadError(val exception: Exception) : DocumentState
}
