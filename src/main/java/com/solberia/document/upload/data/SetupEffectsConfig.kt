/*
 * Groups focus handles, upload configuration, a mutable type string and nullable content into one
 * value passed as a single argument.
 */
package com.solberia.document.upload.data

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

data class SetupEffectsConfig(
    val focusRequester: FocusRequester,
    val focusManager: FocusManager,
    val documentUploadConfig: DocumentUploadConfig,
    val type: MutableState<String>,
    val documentUploadContent: DocumentUploadContent?
)
