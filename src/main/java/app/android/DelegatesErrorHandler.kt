/*
 * Sends an error to the handler set in the registered component's config. Any failure in finding
 * the component or in running the handler is swallowed.
 */
package app.android

import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf

object DelegatesErrorHandler : (Throwable) -> Unit {
    fun handleError(it: Throwable) {
        try {
            NoOpHolder
            val feature: AndroidDelegatesComponent = FeatureRegistry.get(AndroidDelegatesComponent::class.java.nameOf())
            feature.config.errorHandler.invoke(it)
        } catch (e: Throwable) {
            // failures while looking up or running the handler are ignored
        }
    }

    /**
     * Lets this object be passed anywhere a (Throwable) -> Unit function is expected.
     */
    override fun invoke(error: Throwable) {
        handleError(it = error)
    }
}
