package com.solberia.document.upload.ui

/**
 * Pairs a validation outcome with a preformatted file size string.
 */
internal data class UploadFileSectionContext(
    val validationResult: UploadResult,
    val filesSizeString: String
)
