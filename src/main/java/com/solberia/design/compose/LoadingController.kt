package com.solberia.design.compose

/**
 * The LoadingController is an API for resetting and querying the loading state.
 */
interface LoadingController {
    /**
     * true if content is loading.
     */
    val isLoading: Boolean
    /**
     * Resets the load state.
     */
    fun reset()
}
