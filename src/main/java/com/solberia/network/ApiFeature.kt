package com.solberia.network

import com.google.gson.GsonBuilder
import gsonconverter.GsonConverters
import app.core.mvi.FeatureScope
import scalarsconverter.ScalarsConverters

class ApiFeature(
    private val feature: NetworkClient
) : FeatureScope<RuleType, NetworkState, NetworkClient>(feature) {

    /**
     * Each factory builds its Retrofit only on first use, and only once.
     */
    private val plainApi: ServiceFactory by lazy { createPlainApi() }

    private val headerApi: ServiceFactory by lazy { createHeaderApi() }

    private val gsonApi: ServiceFactory by lazy { createGsonApi() }

    private val textApi: ServiceFactory by lazy { createTextApi() }

    /**
     * Only the Gson-backed factory is exposed. Service creation runs inside wrapAction.
     */
    fun <T> serviceCall(service: Class<T>): FeatureScope<RuleType, NetworkState, NetworkClient>.StatefulFeature<T> =
        wrapAction { gsonApi.create(service) }

    /**
     * copy keeps the rest of networkConfig but replaces its converters with a single lenient Gson
     * converter, which tolerates loosely formed JSON.
     */
    private fun createGsonApi() = createApi(
        feature.dependencies.networkConfig.copy(converterFactories = listOf(GsonConverters.create(GsonBuilder().setLenient().create()))),
        feature.dependencies.okHttpClient,
        feature.defaultDpHeadersMap()
    )

    private fun createTextApi() = createApi(
        feature.dependencies.networkConfig.copy(converterFactories = listOf(ScalarsConverters.create())),
        feature.dependencies.okHttpClient,
        feature.defaultDpHeadersMap()
    )

    private fun createHeaderApi() = createApi(
        feature.dependencies.networkConfig,
        feature.dependencies.okHttpClient,
        feature.defaultDpHeadersMap()
    )

    /**
     * Passes no default headers, so no header interceptor is installed.
     */
    private fun createPlainApi() = createApiWithDefaults(
        feature.dependencies.networkConfig,
        feature.dependencies.okHttpClient,
    )
}
