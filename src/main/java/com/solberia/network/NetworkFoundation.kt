/*
 * Holds the network configuration and passes service creation to a RetrofitFactory built from this
 * foundation on first use.
 */
package com.solberia.network

class NetworkFoundation(val config: NetworkCoreConfig) : ServiceProvider {
    val provider by lazy {
        createProvider(this)
    }

    override fun <T> createService(service: Class<T>): T = provider.createService(service)

    companion object {
        private fun createProvider(foundation: NetworkFoundation) = RetrofitFactory(foundation)
    }
}
