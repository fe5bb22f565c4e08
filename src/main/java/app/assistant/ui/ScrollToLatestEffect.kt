/*
 * Once, on first composition, waits 100 ms and then animates the list to the last message; an
 * empty list, with lastIndex -1, is not scrolled.
 */
package app.assistant.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import kotlinx.coroutines.delay

@Composable
internal fun ScrollToLatestEffect(
    listState: LazyListState,
    messageListState: State<List<FAMessageObject>>,
) {
    // The Unit key means later messages do not restart this effect.
    LaunchedEffect(Unit) {
        delay(100)
        val lastMessageIndex = messageListOf(messageListState).lastIndex
        if (lastMessageIndex >= 0) listState.animateScrollToItem(lastMessageIndex)
    }
}
