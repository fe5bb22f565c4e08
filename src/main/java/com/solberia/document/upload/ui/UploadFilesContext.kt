package com.solberia.document.upload.ui

import androidx.compose.runtime.MutableState
import com.solberia.document.upload.data.DocumentUploadConfig
import com.solberia.document.upload.data.DocumentUploadContent
import androidx.compose.ui.focus.FocusRequester

/**
 * Context holder for upload files operation data
 */
data class UploadFilesContext(
    val showOverallErrorText: MutableState<Boolean>,
    val isFileStagingInProgress: MutableState<Boolean>,
    val showFeedbackMessage: MutableState<Boolean>,
    val documentUploadConfig: DocumentUploadConfig,
    val documentUploadContent: DocumentUploadContent?,
    val feedbackMessageFocusRequester: FocusRequester,
    val onRequestOverallErrorFocus: () -> Unit,
)
