package com.solberia.cognitive.sdk.core.models.config.environment

/**
 * Enum representing the decision factors or possession of status to live chat flow.
 */
enum class LiveChatState {
    /**
     * Live chat is turned on.
     */
    ENABLED,

    /**
     * Live chat is turned off.
     */
    DISABLED,

    /**
     * Currently in state where no update has occurred and live chat is enabled.
     */
    NO_UPDATE_ENABLED,

    /**
     * Currently in state where no update has occurred and live chat is disabled.
     */
    NO_UPDATE_DISABLED
}
