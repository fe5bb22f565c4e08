package app.assistant.ui

import app.suggest.VirtualAssistantViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Runs viewModel.dismissMessages() behind the same suspend signature as the other coroutine
 * classes.
 */
class ChatFlushCoroutine(private val viewModel: VirtualAssistantViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.dismissMessages()
    }
}
