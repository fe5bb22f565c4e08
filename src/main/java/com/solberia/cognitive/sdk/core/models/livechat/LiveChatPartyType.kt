package com.solberia.cognitive.sdk.core.models.livechat

/**
 * Roles a live chat party can have; LiveChatParty defaults to CLIENT.
 */
enum class LiveChatPartyType {
    AGENT,
    CLIENT,
    EXTERNAL
}
