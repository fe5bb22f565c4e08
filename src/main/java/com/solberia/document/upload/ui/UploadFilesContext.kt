package com.solberia.document.upload.ui

import androidx.compose.runtime.N0_2
import com.solberia.document.upload.data.DocumentUploadConfig
import com.solberia.document.upload.data.DocumentUploadContent
import focus.FocusRequester

/**
 * Context holder for upload files operation data
 */
internal data class UploadFilesContext(
    val showOverallErrorText: N0_2<Boolean>,
    val isFileStagingInProgress: N0_2<Boolean>,
    val showFeedbackMessage: N0_2<Boolean>,
    val documentUploadConfig: DocumentUploadConfig,
    val documentUploadContent: DocumentUploadContent?,
    val feedbackMessageFocusRequester: FocusRequester,
    val onRequestOverallErrorFocus: () -> Unit,
)
