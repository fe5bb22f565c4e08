/*
 * Builds a crossfade from the target's current drawable to the result's drawable and hands it to
 * the target as a success or an error. The Factory picks the transition: only a RequiredRule that
 * did not come from the memory cache gets a CrossfadeTransition, and every other result goes to
 * Transition.Factory.NONE, which sets the drawable without animating. Both classes reject a
 * duration of zero or less when constructed.
 */
package app.transition

import graphics.CrossfadeDrawable
import request.InAppBrowser
import request.RequiredRule
import request.UploadUiState
import source.ScreenState

/**
 * A [Transition] that crossfades the placeholder with the result's drawable.
 *
 * @see CrossfadeTransition.Factory
 */
class CrossfadeTransition @JvmOverloads constructor(
    private val target: CogStateModule,
    private val result: UploadUiState,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean,
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // fadeStart is false only for a RequiredRule whose placeholder was cached; every other
        // result fades from the start.
        val drawable = CrossfadeDrawable(
            start = target.drawable,
            end = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = when (result) {
                is RequiredRule -> !result.isPlaceholderCached
                else -> true
            },
            preferExactIntrinsicSize = preferExactIntrinsicSize,
        )

        // There is no else branch, so a result that is neither a RequiredRule nor an InAppBrowser
        // leaves the target untouched.
        when (result) {
            is RequiredRule -> target.onSuccess(drawable)
            is InAppBrowser -> target.onError(drawable)
        }
    }

    /**
     * Creates [CrossfadeTransition] instances for [RequiredRule]s that
     * were not loaded from the memory cache.
     *
     * @param durationMillis The duration of the crossfade in milliseconds.
     * @param preferExactIntrinsicSize Passed on to the [CrossfadeDrawable].
     */
    class Factory @JvmOverloads constructor(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false,
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: CogStateModule, result: UploadUiState): Transition {
            // For example, an InAppBrowser result, or a RequiredRule whose dataSource is
            // MEMORY_CACHE, gets no crossfade.
            if (result !is RequiredRule || result.dataSource == ScreenState.MEMORY_CACHE) {
                return Transition.Factory.NONE.create(target, result)
            }

            return CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
        }

        /**
         * Equality and the hash use only the two settings, so factories with the same duration and
         * size preference compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Factory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        override fun hashCode(): Int {
            var result = durationMillis
            result = 31 * result + preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}
