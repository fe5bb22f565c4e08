package app.core.mvi

import kotlinx.coroutines.runBlocking

/**
 * Executes a given use case on this stateful feature, blocking the current thread.
 *
 * The return of the use case is a pair of return value and feature state reducer, after
 * computation, the reducer of feature state will be submit to modify feature state.
 */
@Deprecated(
    "Use the suspend execute function/extension instead",
    ReplaceWith("execute"),
    DeprecationLevel.WARNING
)
fun <C, S, F : StatefulFeature<C, S>, O> F.runUseCase(useCase: FeatureUseCase<C, S, F, O>): O {
    // This blocks the calling thread until the action and the state update both finish.
    return runBlocking { execute(useCase) }
}

/**
 * Executes a given use case on this stateful feature.
 *
 * The return of the use case is a pair of return value and feature state reducer, after
 * computation, the reducer of feature state will be submit to modify feature state.
 */
suspend fun <C, S, F : StatefulFeature<C, S>, O> F.execute(useCase: FeatureUseCase<C, S, F, O>): O {
    // If the action throws, the exception propagates and no reducer is applied.
    val pair = useCase.action(this)
    // If the feature is disposed or the reducer throws, the state is unchanged, but the result is
    // still returned.
    this.updateState(pair.second)
    return pair.first
}
