package app.transition

import request.InAppBrowser
import request.RequiredRule
import request.UploadUiState

/**
 * A [Transition] that sets the result's drawable on the target without animating.
 *
 * @see DrawableTransition.Factory
 */
class DrawableTransition(
    private val target: CogStateModule,
    private val result: UploadUiState
) : Transition {

    override fun transition() {
        // A success result goes to onSuccess and an error result to onError, each with the
        // result's own drawable unchanged.
        when (result) {
            is RequiredRule -> target.onSuccess(result.drawable)
            is InAppBrowser -> target.onError(result.drawable)
        }
    }

    /**
     * Creates [DrawableTransition] instances for all [UploadUiState].
     */
    class Factory : Transition.Factory {

        override fun create(target: CogStateModule, result: UploadUiState): Transition {
            return DrawableTransition(target, result)
        }

        /**
         * A Factory holds no state, so any two instances compare equal and share one hash code.
         */
        override fun equals(other: Any?) = other is Factory

        override fun hashCode() = Factory::class.java.hashCode()
    }
}
