package com.solberia.document.upload.ui

import com.solberia.document.upload.data.DocumentUploadConfig
import com.solberia.document.upload.data.DocumentUploadContent
import com.solberia.document.upload.util.UserPreferences
import androidx.compose.ui.focus.FocusRequester

/**
 * Context holder for display files section data
 */
data class DisplayFilesSectionContext(
    val documentUploadConfig: DocumentUploadConfig,
    val documentUploadContent: DocumentUploadContent,
    val feedbackMessageFocusRequester: FocusRequester,
    val userPrefs: UserPreferences,
)
