/*
 * Carries a typing input's optional keyboard controller, focus requester, shared mutable focus
 * state and character-limit switch.
 */
package app.assistant.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

data class TypingInputConfig(
    val keyboardController: SoftwareKeyboardController?,
    val focusRequester: FocusRequester,
    val isInputFieldFocused: MutableState<Boolean>,
    val enableCharLimit: Boolean,
)
