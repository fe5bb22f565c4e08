package savedstate.util

import android.os.Bundle
import savedstate.util.impl.SavedStateRegistryController

/**
 * Controller for [SavedStateRegistry].
 */
public class SavedStateController private constructor(private val impl: SavedStateRegistryController) {

    /**
     * An instance of [SavedStateRegistry] from the current SavedStateController.
     */
    public val savedStateRegistry: SavedStateRegistry = SavedStateRegistry(impl)

    /**
     * Forwards to the underlying registry controller.
     */
    public fun performRestore() {
        impl.f()
    }

    /**
     * Performs a state restoration associated with this controller. Takes a saved state Bundle for restoration.
     *
     * @param savedState Bundle that has the result of performSave method.
     **/
    public fun performRestore(savedState: Bundle?) {
        // A null savedState is passed through unchanged.
        impl.h(savedState)
    }

    /**
     * Saves the state associated with this controller into the provided Bundle.
     *
     * @param outBundle the Bundle in which the state should be saved
     */
    public fun performSave(outBundle: Bundle) {
        impl.i(outBundle)
    }

    public companion object {
        /**
         * Creates [SavedStateController] instance that is attached to owner.
         *
         */
        @JvmStatic
        public fun create(owner: SavedStateOwner): SavedStateController {
            // Create only passes a lambda, so the observer is attached only when
            // SavedStateRegistryController invokes registerLifecycle.
            return SavedStateController(SavedStateRegistryController(
                owner = owner,
                registerLifecycle = { registerObserver(owner) },
            ))
        }

        private fun registerObserver(owner: SavedStateOwner) {
            // Each call builds a new SavedStateObserver for the same owner.
            owner.lifecycle.a(SavedStateObserver(owner))
        }
    }
}
