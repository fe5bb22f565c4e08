/*
 * Observable display fields for live chat status. Each field is a MutableState, so writes
 * recompose its readers.
 */
package app.livechat2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

data class LiveChatDisplayState(
    val repNameOrQueueText: MutableState<String?>,
    val liveChatStatusMessage: MutableState<String>,
    val ellipseIconColor: MutableState<Color>,
    val contentDescriptionToLiveChat: MutableState<String>
)
