/*
 * Bundles file handling config, uploaded files, optional content, and document type and subtype
 * into one value.
 */
package com.solberia.document.upload.data

data class UploadFileSectionParams(
    val fileHandlingConfig: FileHandlingConfig,
    val uploadedFiles: List<UploadedFile>,
    val content: DocumentUploadContent?,
    val documentType: String,
    val documentSubType: String
)
