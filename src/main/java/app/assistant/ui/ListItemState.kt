/*
 * Bundles the mutable height states, the live and current chat input states and a user flag read
 * together by one chat list item.
 */
package app.assistant.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.assistant.ChatState

data class VAListItemState(
    val lastMessageHeight: MutableState<Dp>,
    val heightOfLazyColumn: MutableState<Dp>,
    val lastUserMessageViewHeight: MutableState<Dp>,
    val liveChatState: Any?,
    val currentInputState: ChatState,
    val isFAFIEnabledUser: Boolean,
)
