/*
 * Groups three mutable Compose Boolean flags so callers can read and write them together.
 */
package com.solberia.document.upload.data

import androidx.compose.runtime.MutableState

data class SetupUploadConfigState(
    val showOverallErrorText: MutableState<Boolean>,
    val isFileStagingInProgress: MutableState<Boolean>,
    val showFeedbackMessage: MutableState<Boolean>
)
