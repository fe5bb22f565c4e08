/*
 * Audio response states: inactive, active, or suspended, with two suspension variants that each
 * carry a specific reason.
 */
package com.solberia.cognitive.sdk.core.models.voiceresponse

enum class VoiceResponseState {
    AUDIO_INACTIVE,
    AUDIO_ACTIVE,
    AUDIO_SUSPENDED,
    AUDIO_SUSPENDED_CONVERSATION_ESCALATION,
    AUDIO_SUSPENDED_UNSUPPORTED_LANGUAGE
}
