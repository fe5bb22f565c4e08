package app.session3

import app.upload2.DocumentUploadApi
import documents.upload.DocumentUploadUseCase

/**
 * Creates a [DocumentUploadUseCase] backed by the [DocumentUploadApi] looked up from the session's config.
 */
fun ScopedSession.toDocumentUploadUseCase(): DocumentUploadUseCase =
    DocumentUploadUseCase(config.services.createService(DocumentUploadApi::class.java))
