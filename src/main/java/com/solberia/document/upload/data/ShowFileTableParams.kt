/*
 * Gathers a visibility flag, uploaded files, optional content, type and subtype strings and
 * handling settings into one parameter object.
 */
package com.solberia.document.upload.data

import com.solberia.document.upload.ui.AdditionalDetails

data class ShowFileTableParams(
    val showTable: Boolean,
    val uploadedFiles: List<UploadedFile>,
    val content: DocumentUploadContent?,
    val documentType: String,
    val documentSubType: String,
    val fileHandlingConfig: FileHandlingConfig,
    val additionalDetails: AdditionalDetails
)
