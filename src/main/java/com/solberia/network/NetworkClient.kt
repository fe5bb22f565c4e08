package com.solberia.network

import app.core.mvi.StatefulFeature

/**
 * Network client that creates services through a lazily built [ApiFeature].
 *
 * @see NetworkCoreConfig
 * @see RetrofitFactory
 */
@Deprecated(
    message = "Use RetrofitFactory instead. This class will be removed in a future release."
)
/**
 * Deprecated wrapper. Services are built through an ApiFeature that is created on first use.
 */
class NetworkClient(
    config: NetworkCoreConfig,
    state: NetworkState = NetworkState()
) : StatefulFeature<NetworkCoreConfig, NetworkState>(config, state),
    ServiceProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one ApiFeature.
     */
    internal val foundation by lazy {
        createFoundation(this)
    }

    /**
     * Creates a service instance through [foundation].
     */
    override fun <T> createService(service: Class<T>): T {
        // Every service creation goes through the single foundation instance.
        return foundation.serviceCall(service).run()
    }

    companion object {
        private fun createFoundation(networkClient: NetworkClient) = ApiFeature(networkClient)
    }
}
