/*
 * Holds the document types, upload content, API parameters and the accepted-type, file-size and
 * compression limits for an upload.
 */
package com.solberia.document.upload.data

/**
 * Only the var fields, such as hasError (false by default), can be changed after construction.
 */
data class DocumentUploadDataModel(
    val documentTypeListData: List<DocumentTypeData>?,
    var content: DocumentUploadContent?,
    var apiParameters: ApiParameters?,
    var docTypeCodesList: List<String>?,
    var uploadedFilesCount: Int,
    var topicCode: String?,
    val acceptedFileTypes: String,
    val individualFileSize : Double,
    val totalFileSize: Double,
    val compressionRatio: Double,
    val isCompressionRequested: Boolean,
    val compressionMinFileSize : Double,
    var hasError: Boolean = false
)
