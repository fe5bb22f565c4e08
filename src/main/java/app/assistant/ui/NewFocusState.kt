/*
 * Pairs a focus requester with the field's focus flag and change callback.
 */
package app.assistant.ui

import androidx.compose.ui.focus.FocusRequester

data class FANewFocusState(
    val focusRequester: FocusRequester,
    val isInputFieldFocused: Boolean,
    val onFocusChanged: (Boolean) -> Unit,
)
