package com.solberia.cognitive.sdk.core.models.conversation

/**
 * Enum containing different escalation states
 */
enum class EscalationState {
    ESCALATED,
    NOT_ESCALATED,
}
