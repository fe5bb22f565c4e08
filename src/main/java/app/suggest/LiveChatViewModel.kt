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
     * The flag is read once, so one source feeds all three flows for this view model's lifetime;
     * collection stops when viewModelScope is cleared.
     */
    init {
        val isLiveChatPlugin =
            feature.faConfig.featureFlags().invoke("Android-FidelityAssistantNewUI")
        if (isLiveChatPlugin) {
            viewModelScope.launch {
                // SESSION_ENDED is published as null, so observers see the same state as before
                // any event arrived.
                feature.voiceEngine.liveChat().sessionEvents().collect { type ->
                    if (type == LiveChatEventType.SESSION_ENDED) {
                        _eventType.value = null
                    } else {
                        _eventType.value = type
                    }
                }
            }
            viewModelScope.launch {
                feature.voiceEngine.liveChat().queuePositions().collect {
                    // Null positions are skipped, so the last position stays shown; nothing resets
                    // it, even after the session ends.
                    it?.let {
                        _queuePosition.value = it.toString()
                    }
                }
            }
            viewModelScope.launch {
                feature.voiceEngine.liveChat().titles().collect {
                    _title.value = it
                }
            }
        } else {
            // Listen to event types
            viewModelScope.launch {
                // Same mapping as the live chat branch: SESSION_ENDED becomes null.
                feature.conversationRepository.eventTypes().collect { type ->
                    if (type == LiveChatEventType.SESSION_ENDED) {
                        _eventType.value = null
                    } else {
                        _eventType.value = type
                    }
                }
            }

            // Listen to wait count
            viewModelScope.launch {
                feature.conversationRepository.waitCounts().collect {
                    // As above, a null count keeps the previous position.
                    it?.let {
                        _queuePosition.value = it.toString()
                    }
                }
            }

            // Listen to title
            viewModelScope.launch {
                feature.conversationRepository.texts().collect {
                    _title.value = it
                }
            }
        }
    }
}
