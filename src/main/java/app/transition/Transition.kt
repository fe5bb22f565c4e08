package app.transition

import request.UploadUiState

/**
 * A transition from a placeholder to a result.
 */
interface Transition {

    fun interface Factory {

        /**
         * Creates a [Transition] that applies [result] to [target].
         */
        fun create(target: CogStateModule, result: UploadUiState): Transition

        /**
         * NONE does not drop the result. Its transitions still set the result's drawable on the
         * target, only without any animation.
         */
        companion object {

            /**
             * A [Transition.Factory] that creates [DrawableTransition]s for
             * any type of [UploadUiState].
             */
            @JvmField
            val NONE: Transition.Factory = DrawableTransition.Factory()
        }
    }

    /**
     * Transition from the target's placeholder to the result.
     */
    fun transition()
}
