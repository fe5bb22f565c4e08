package app.livechat2

import androidx.compose.runtime.N0_2
import androidx.compose.ui.graphics.Color

/**
 * Groups the values shown for live chat status: rep or queue text, status message, ellipse icon
 * colour and accessibility description.
 */
data class LiveChatDisplayState(
    val repNameOrQueueText: N0_2<String>,
    val liveChatStatusMessage: N0_2<String>,
    val ellipseIconColor: N0_2<Color>,
    val contentDescriptionToLiveChat: N0_2<String>
)
