package com.solberia.plugins.adobe

import analytics.tracking.Measurement
import app.analytics3.AnalyticsTracker
import app.container.TypeKey
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.measurement.AttemptType
import app.measurement.BitmapHelper
import app.measurement.CogStateModule
import com.adobe.marketing.mobile.MobileCore
import com.solberia.hybrid.foundation.LoggerSetup

/**
 * Wraps Adobe `MobileCore` tracking and registers analytics services in the shared `LoggerSetup`
 * container. `metaData` acts as default context data: each tracking call fills in keys the caller
 * left unset, and it also supplies the channel. While `metaData` is null, no defaults are added
 * and `getChannel` returns null.
 */
public object FTAnalytics  {
    var metaData: MutableMap<String, String>? = null

    /**
     * Registers the given tracker as the container's `AnalyticsTracker` instance.
     */
    public fun setUpAnalyticsWithAnalyticsTracker(analyticsTracker: AnalyticsTracker){
        val container = LoggerSetup.container
        //Register an Analytics logger.
        container.register(TypeKey(AnalyticsTracker::class), {}) {
            analyticsTracker
        }
    }


    public fun setUpAnalyticsWithMeasurement(measurement: Measurement){
        val container = LoggerSetup.container
        // Installs and configures `CogStateModule` in the container before the measurement is
        // registered.
        CogStateModule().install(container)
        CogStateModule().configure(container)
        //Register an Analytics logger.
        container.register(TypeKey(Measurement::class), {}) {
                measurement
        }

        // Registers an `AttemptType` factory whose `BitmapHelper` wraps only this one measurement.
        nameOf(AttemptType::class.java).apply {
            FeatureRegistry.register(this) {
                AttemptType(BitmapHelper(listOf(measurement)))
            }
        }
    }

    /**
     * Only absent keys are filled, so caller values win; for example, metaData `{vschannel: web}`
     * adds `vschannel` only if the caller did not set it.
     */
    private fun addDefaultContextData(contextData: MutableMap<String, String>) {
        metaData?.keys?.forEach { key ->
            if (!contextData.containsKey(key)) {
                metaData?.get(key)?.let { contextData[key] = it }
            }
        }
    }

    private const val channelKey = "vschannel"

    fun getChannel(): String? = metaData?.get(channelKey)

    /**
     * The passed map is mutated by `addDefaultContextData` before it is sent.
     */
    fun trackAction(action: String, contextData: MutableMap<String, String>) {
        addDefaultContextData(contextData)
        MobileCore.trackAction(action, contextData)
    }

    fun trackState(state: String, contextData: MutableMap<String, String>) {
        addDefaultContextData(contextData)
        MobileCore.trackState(state, contextData)
    }

}
