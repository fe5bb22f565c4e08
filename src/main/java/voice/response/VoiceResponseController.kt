package voice.response

import com.solberia.cognitive.sdk.core.models.config.ResponseTypes
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.core.models.voiceresponse.VoiceResponseState
import java.util.Objects
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Feature Controller that handles voice response state and business logic.
 */
class VoiceResponseController(
    voiceResponseState: VoiceResponseState = VoiceResponseState.AUDIO_INACTIVE
) :VoiceResponseConstants {
    /**
     * Holds the constructor value until the first update call, and getAllowedResponseTypes reads
     * it directly.
     */
    var voiceResponseState: VoiceResponseState = voiceResponseState
    private val stateFlow: MutableSharedFlow<VoiceResponseState> = MutableSharedFlow()
    private val supportedLocales = VoiceResponseConstants.languages.map { it.lowercase() }

    /**
     * Starts false, so every update yields AUDIO_INACTIVE until updateEnabled(true) is called.
     */
    private var enabled: Boolean = false
    private var escalationState: EscalationState = EscalationState.NOT_ESCALATED
    private var localeSupported: Boolean = true

    /**
     * Use this method to update the Enabled Config.
     */
    suspend fun updateEnabled(enabled: Boolean): VoiceResponseState {
        this.enabled = enabled
        return computeVoiceResponseState()
    }

    /**
     * Use this method to update the Conversation Escalation State.
     */
    suspend fun updateEscalationState(newState: EscalationState): VoiceResponseState {
        Objects.toString(newState)
        escalationState = newState
        return computeVoiceResponseState()
    }

    /**
     * Use this method to update the Locale to verify for support.
     */
    suspend fun updateLocale(locale: String?): VoiceResponseState {
        // A null locale counts as supported, so clearing the locale can lift the
        // unsupported-language suspension.
        localeSupported = locale == null || isLocaleSupported(locale)
        return computeVoiceResponseState()
    }

    /**
     * Order matters: disabled wins over everything, and escalated plus unsupported locale falls
     * through to AUDIO_SUSPENDED.
     */
    private suspend fun computeVoiceResponseState(): VoiceResponseState {
        voiceResponseState = when {
            !enabled -> VoiceResponseState.AUDIO_INACTIVE
            escalationState == EscalationState.ESCALATED && localeSupported -> VoiceResponseState.AUDIO_SUSPENDED_CONVERSATION_ESCALATION
            escalationState == EscalationState.NOT_ESCALATED && !localeSupported -> VoiceResponseState.AUDIO_SUSPENDED_UNSUPPORTED_LANGUAGE
            escalationState == EscalationState.NOT_ESCALATED && localeSupported -> VoiceResponseState.AUDIO_ACTIVE
            else -> VoiceResponseState.AUDIO_SUSPENDED
        }

        // With no buffer or replay, this suspends until every current subscriber has taken the
        // value.
        stateFlow.emit(voiceResponseState)
        return voiceResponseState
    }

    /**
     * Provides the Set of Response Types allowed for the current Voice Response State from amongst the configured Response Types.
     */
    fun getAllowedResponseTypes(): Set<ResponseTypes> {
        // Any state but AUDIO_ACTIVE, suspended ones included, allows no response types.
        return if (voiceResponseState == VoiceResponseState.AUDIO_ACTIVE)
            VoiceResponseConstants.responseTypes
        else
            setOf()
    }

    private fun isLocaleSupported(locale: String): Boolean {
        return locale.lowercase() in supportedLocales
    }
}
