/*
 * Groups the selected document type, upload content and a retry-in-progress flag.
 */
package com.solberia.document.upload.data

data class NextButtonConfig (
    val selectedDocumentTypeData: DocumentTypeData?,
    val documentUploadContent: DocumentUploadContent?,
    val isAnyRetryInProgress: Boolean
)
