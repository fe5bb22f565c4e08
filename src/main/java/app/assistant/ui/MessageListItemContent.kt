/*
 * Renders one message row of a lazy list per index, handing the message, its latest flag, the view
 * model, the width limit and the popup callback on to showConversationListItem.
 */
package app.assistant.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solberia.fidelityassistant.presentation.model.FAMessageObject

internal class MessageListItemContent(
    private val messages: List<FAMessageObject>,
    private val chatHistoryViewModel: presentation.FANewViewModel?,
    private val safeMaxWidthPx: Float,
    private val showQuickAccessPopup: (() -> Unit)?,
    private val messageListState: androidx.compose.runtime.State<List<FAMessageObject>>,
)
 {
    @Composable
    fun itemContent(
        item: LazyItemScope,
        index: Int,
    ) {
        // Renders the message at [index]; the last one in the list is flagged as latest.
        val message = messages[index]
        // Index must be valid in messages; the latest flag instead compares it with the last index
        // of the list read from messageListState.
        showConversationListItem(
            message = message,
            isLatest = index == messageListOf(messageListState).lastIndex,
            chatHistoryViewModel = chatHistoryViewModel,
            safeMaxWidthPx = safeMaxWidthPx,
            showQuickAccessPopup = showQuickAccessPopup,
        )
    }
}
