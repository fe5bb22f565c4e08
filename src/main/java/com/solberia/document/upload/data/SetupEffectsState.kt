/*
 * Holds two parallel groups of Compose state, for an overall error and a feedback message, each
 * with an Int trigger, a visibility flag and a focus requester.
 */
package com.solberia.document.upload.data

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

data class SetupEffectsState(
    val overallErrorFocusTrigger: MutableState<Int>,
    val showOverallErrorText: MutableState<Boolean>,
    val overallErrorFocusRequester: FocusRequester,
    val feedbackMessageFocusTrigger: MutableState<Int>,
    val showFeedbackMessage: MutableState<Boolean>,
    val feedbackMessageFocusRequester: FocusRequester
)
