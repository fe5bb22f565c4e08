package app.assistant.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.assistant.ChatState

/**
 * text and isMicIconEnabled are MutableState holders. copy() keeps the same holders, so writes
 * through a copy reach the original state.
 */
data class FABottomBarUIState(
    val text: MutableState<String>,
    val currentInputState: ChatState,
    val isMicIconEnabled: MutableState<Boolean>,
    val voiceEnabled: Boolean,
    val isFAFIEnabledUser: Boolean,
    val isInputFieldFocused: Boolean,
    val focusRequester: FocusRequester,
    val keyboardController: SoftwareKeyboardController?,
    val focusManager: FocusManager
)
