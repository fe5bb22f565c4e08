package com.solberia.cognitive.sdk.core.models.init

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Status of Cognitive SDK initialization
 */
enum class CogInitStatus {
    /**
     * SDK is in the process of initialization
     */
    INITIALIZING,
    /**
     * SDK has been initialized successfully
     */
    INITIALIZED,
    /**
     * SDK is not initialized
     */
    NOT_INITIALIZED;

    /**
     * Declaration order is not lifecycle order: NOT_INITIALIZED has ordinal 2, so never compare
     * statuses by ordinal.
     */
    companion object {
        /**
         * Creates the initial flow to track the initialization status, starting at [NOT_INITIALIZED].
         */
        fun createInitialFlow(): MutableStateFlow<CogInitStatus> {
            return MutableStateFlow(NOT_INITIALIZED)
        }
    }
}
