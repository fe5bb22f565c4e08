/*
 * Builds Retrofit service factories for a NetworkClient. They share its OkHttpClient and base
 * config but differ in converters and default headers. Each factory sits behind lazy, so its
 * Retrofit is built on first access and reused after that. serviceCall passes service creation on
 * the lenient-Gson factory to wrapAction.
 */
package com.solberia.network

import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory
import app.core.mvi.FeatureScope
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class ApiFeature(
    private val feature: NetworkClient
) : FeatureScope<NetworkCoreConfig, NetworkState, NetworkClient>(feature) {

    private val plainApi: ServiceFactory by lazy { createPlainApi() }

    private val headerApi: ServiceFactory by lazy { createHeaderApi() }

    private val gsonApi: ServiceFactory by lazy { createGsonApi() }

    private val textApi: ServiceFactory by lazy { createTextApi() }

    fun <T> serviceCall(service: Class<T>): FeatureScope<NetworkCoreConfig, NetworkState, NetworkClient>.Action<T> =
        wrapAction { gsonApi.create(service) }

    /**
     * The copied config replaces any configured converter factories, so lenient Gson is the only
     * one, wrapped for logging by buildRetrofit.
     */
    private fun createGsonApi() = createApi(
        feature.config.networkConfig.copy(converterFactories = listOf(GsonConverterFactory.create(GsonBuilder().setLenient().create()))),
        feature.config.okHttpClient,
        feature.defaultDpHeadersMap()
    )

    private fun createTextApi() = createApi(
        feature.config.networkConfig.copy(converterFactories = listOf(ScalarsConverterFactory.create())),
        feature.config.okHttpClient,
        feature.defaultDpHeadersMap()
    )

    /**
     * Keeps the config's own converter factories and adds the client's default headers.
     */
    private fun createHeaderApi() = createApi(
        feature.config.networkConfig,
        feature.config.okHttpClient,
        feature.defaultDpHeadersMap()
    )

    /**
     * Passes no default headers, so this factory's client gets no header interceptor.
     */
    private fun createPlainApi() = createApiWithDefaults(
        feature.config.networkConfig,
        feature.config.okHttpClient,
    )
}
