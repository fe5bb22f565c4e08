package app.core.mvi

import util.identity

/**
 * Helper to define feature actions more compactly.
 *
 * [wrapAction] wraps an action that only computes an output and keeps the
 * state as it is, whereas [wrapResult] wraps an action that returns its
 * output together with a state transition.
 */
open class FeatureScope<C, S : Any, ST : StatefulFeature<C, S>>
constructor(private val feature: ST) {
    inner class Action<O> internal constructor(
        private val useCase: FeatureUseCase<C, S, ST, O>,
    ) {
        fun run(): O = feature.runUseCase(useCase)
        suspend fun runSuspend(): O = feature.execute(useCase)

        /**
         * A null return can mean the action failed and the logger was called, or that the action
         * itself returned null.
         */
        suspend fun runLogging(
            errorLogger: (Throwable) -> Unit = {},
        ): O? = try {
            feature.execute(useCase)
        } catch (e: Throwable) {
            // Catch all exceptions to safely log and return null, rather than
            // propagating them to the caller
            errorLogger(e)
            null
        }
    }

    protected fun <O> wrapAction(
        action: suspend ST.() -> O,
    ) = wrapResult {
        // Pairing the output with identity keeps the state exactly as it was, so a plain action is
        // a result whose transition changes nothing.
        action() to ::identity
    }

    protected fun <O> wrapResult(
        action: suspend ST.() -> Pair<O, S.() -> S>,
    ) = FeatureUseCase(action).createAction()

    protected fun <O> FeatureUseCase<C, S, ST, O>.createAction() = Action(this)
}
