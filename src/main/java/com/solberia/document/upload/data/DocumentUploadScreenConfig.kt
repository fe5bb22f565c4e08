/*
 * Bundles the upload screen's inputs as read-only properties (selected type data, upload rules,
 * content, chosen files, document type, compression settings and retry status) so they travel
 * together as one value.
 */
package com.solberia.document.upload.data

data class DocumentUploadScreenConfig(
    val selectedDocumentTypeData         : DocumentTypeData?,
    val documentUploadConfig             : DocumentUploadConfig,
    val documentUploadContent            : DocumentUploadContent?,
    val selectedFiles                    : List<FilesAddedToUploadList>?,
    val documentType                     : String,
    val compressionSettings              : CompressionSettings,
    val isAnyRetryInProgress             : Boolean
)
