/*
 * Process-wide map from ids to lazily built StatefulFeature instances; register replaces an entry,
 * disposing its old feature only if already built, and get builds on first access. get only
 * reports, never throws, when trace is not Done.
 */
package app.core.mvi

import analytics2.AnalyticsModule
import analytics2.reportThrowable
import app.work.GlobalWork
import app.work.WorkStatus
import app.work.getGlobalWorkFactory

object FeatureRegistry {
    private val trace: GlobalWork =
        getGlobalWorkFactory().create("features").apply {
            finish()
        }

    private val lazyFeatures = mutableMapOf<String, Lazy<StatefulFeature<*, *>?>>()

    fun <C, S, F : StatefulFeature<C, S>> register(id: String, init: () -> F): Lazy<F> {
        val lazy = lazy { init() }

        // dispose a previously created feature registered under the same id
        lazyFeatures[id]?.takeIf { it.isInitialized() }?.value?.runCatching { dispose() }

        @Suppress("UNCHECKED_CAST") val useLazy = lazy as Lazy<StatefulFeature<*, *>?>
        lazyFeatures[id] = useLazy
        return lazy
    }

    fun <F : StatefulFeature<*, *>> get(id: String): F {
        if (trace.status !is WorkStatus.Done) {
            reportThrowable(
                IllegalStateException("please ensure setupWork finished before getting any value"),
                AnalyticsModule.logger
            )
        }
        // Unknown id or null build result throws; F is erased, so as? checks no concrete type and
        // a wrong F fails at the caller.
        @Suppress("UNCHECKED_CAST") return lazyFeatures[id]?.value as? F
            ?: throw RuntimeException("feature: $id has not been added")
    }
}
