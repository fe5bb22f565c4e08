package app.assistant.ui

import presentation.FANewViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Runs viewModel.clearChat() behind the same suspend signature as the other coroutine
 * classes.
 */
class ChatFlushCoroutine(private val viewModel: FANewViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.clearChat()
    }
}
