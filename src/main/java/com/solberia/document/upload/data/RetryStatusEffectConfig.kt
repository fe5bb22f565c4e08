/*
 * Pairs one uploaded file with the focus requester for its row and the page content.
 */
package com.solberia.document.upload.data

import androidx.compose.ui.focus.FocusRequester

data class RetryStatusEffectConfig(
    val file: UploadedFile,
    val rowFocusRequester: FocusRequester,
    val content: DocumentUploadContent
)
