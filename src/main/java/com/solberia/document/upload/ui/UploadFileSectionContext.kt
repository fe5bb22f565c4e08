/*
 * Pairs a validation outcome with a display string for file sizes.
 */
package com.solberia.document.upload.ui

data class UploadFileSectionContext(
    val validationResult: UploadResult,
    val filesSizeString: String
)
