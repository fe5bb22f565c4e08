/*
 * Groups three separate Compose FocusRequesters, one general and one each for the overall error
 * and the feedback message, so they can be passed around as one value.
 */
package com.solberia.document.upload.data

import androidx.compose.ui.focus.FocusRequester

data class DocumentUploadScreenFocusManagement(
    val focusRequester: FocusRequester,
    val overallErrorFocusRequester  : FocusRequester,
    val feedbackMessageFocusRequester: FocusRequester,
)
