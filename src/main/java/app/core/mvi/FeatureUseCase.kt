/*
 * Wraps a suspend action on F yielding a result and state reducer.
 */
package app.core.mvi

data class FeatureUseCase<C, S, F : StatefulFeature<C, S>, O>(val action: suspend F.() -> Pair<O, S.() -> S>)
