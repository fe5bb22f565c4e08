/*
 * Mirrors the session chat repository's live-chat streams into the three read-only state flows
 * that DropdownGroup requires. Three separate coroutines collect the event type, queue position
 * and status text. Each one writes only its own private MutableStateFlow, which is published
 * through asStateFlow. Every flow starts as null and changes only when the repository emits.
 */
package app.suggest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.assistant.AssistantSessionHolder
import app.assistant.getSessionHolder
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LiveChatViewModel(
    private val feature: AssistantSessionHolder = getSessionHolder(),
) : ViewModel(), DropdownGroup {

    private val _queuePosition = MutableStateFlow<String?>(null)
    override val queuePosition: StateFlow<String?> = _queuePosition.asStateFlow()

    private val _title = MutableStateFlow<String?>(null)
    override val title: StateFlow<String?> = _title.asStateFlow()

    private val _eventType = MutableStateFlow<LiveChatEventType?>(null)
    override val eventType: StateFlow<LiveChatEventType?> = _eventType.asStateFlow()

    /**
     * Reads the chat repository of the session's chat feature; collection stops when
     * viewModelScope is cleared.
     */
    init {
        val chatRepository = feature.chatFeature.chatRepository
        viewModelScope.launch {
            chatRepository.liveChatEvents.collect { type ->
                if (type == LiveChatEventType.SESSION_ENDED) {
                    // A SESSION_ENDED event resets the type to null, so observers see the same
                    // state as before any event arrived.
                    _eventType.value = null
                } else {
                    _eventType.value = type
                }
            }
        }
        viewModelScope.launch {
            chatRepository.queuePosition.collect {
                // Null positions are skipped, so the last known position stays visible: emitting 3
                // and then null leaves "3".
                it?.let {
                    _queuePosition.value = it.toString()
                }
            }
        }
        viewModelScope.launch {
            chatRepository.statusText.collect {
                // Status text is copied as it arrives, null included, so a null emission clears
                // the title.
                _title.value = it
            }
        }
    }
}
