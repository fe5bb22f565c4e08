package com.solberia.design.compose

/**
 * Load state of a single loadable entry.
 */
interface LoadError {
    val isLoading: Boolean

    /**
     * DefaultLoadingController calls this on every entry when it resets.
     */
    fun reset()
}
