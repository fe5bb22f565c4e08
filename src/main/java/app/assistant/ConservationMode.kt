/*
 * Two plain modes, normal and live chat, with no attached data.
 */
package app.assistant

enum class ConservationMode {
    NORMAL_CONSERVATION,
    LIVE_CHAT_CONSERVATION
}
