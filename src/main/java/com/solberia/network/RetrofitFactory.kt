package com.solberia.network

import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Creates Retrofit service instances for a [NetworkFoundation].
 *
 * The Retrofit instances are built lazily on first use.
 *
 * @param networkFoundation Foundation holding the core network configuration
 */
class RetrofitFactory(private val networkFoundation: NetworkFoundation) {
    /**
     * Headers are computed once, when the factory is built, from the app id and name.
     */
    private val headers = defaultHeaders(
        networkFoundation.config.appId,
        networkFoundation.config.appName)

    /**
     * Retrofit instance built without the default headers.
     */
    private val plainRetrofit by lazy {
        createPlainRetrofit(this)
    }

    /**
     * Retrofit instance that sends the default headers.
     */
    private val authRetrofit by lazy {
        createAuthRetrofit(this)
    }

    /**
     * Retrofit instance that has JSON conversion backed by gson.
     */
    private val jsonRetrofit by lazy {
        createJsonRetrofit(this)
    }

    /**
     * Retrofit instance whose only converter factory is the XML one.
     */
    private val xmlRetrofit by lazy {
        createXmlRetrofit(this)
    }

    /**
     * Creates a Retrofit service instance for the given interface.
     *
     * @param T The type of the service interface (e.g., GreetingsApi)
     * @return Service implementation for the specified interface
     *
     * Example usage:
     *   val greetings = factory.createService(GreetingsApi::class.java)
     */
    fun <T> createService(service: Class<T>): T {
        // Every service is created from the JSON Retrofit instance, so it gets the lenient Gson
        // converter and the default headers.
        return jsonRetrofit.create(service)
    }

    /**
     * Each builder reads the foundation's network config and OkHttpClient. Each Retrofit is built
     * at most once per factory, through its lazy property.
     */
    companion object {
        private fun createAuthRetrofit(client: RetrofitFactory): ServiceFactory {
            // Keeps the configured converters and adds the default headers.
            return createApi(client.networkFoundation.config.networkConfig, client.networkFoundation.config.okHttpClient, client.headers)
        }

        private fun createPlainRetrofit(client: RetrofitFactory): ServiceFactory {
            // Uses the config and client as they are, with no default headers.
            return createApiWithDefaults(client.networkFoundation.config.networkConfig, client.networkFoundation.config.okHttpClient)
        }

        private fun createJsonRetrofit(client: RetrofitFactory): ServiceFactory {
            // The copy swaps the configured converter list for a single factory. Lenient Gson
            // accepts malformed JSON, such as unquoted names, that strict parsing rejects.
            return createApi(client.networkFoundation.config.networkConfig.copy(converterFactories = listOf(GsonConverterFactory.create(
                GsonBuilder().setLenient().create()
            ))), client.networkFoundation.config.okHttpClient, client.headers)
        }

        private fun createXmlRetrofit(client: RetrofitFactory): ServiceFactory {
            // Like the JSON instance, but the single converter here is the XML one.
            return createApi(client.networkFoundation.config.networkConfig.copy(converterFactories = listOf(SimpleXmlConverterFactory.create())), client.networkFoundation.config.okHttpClient, client.headers)
        }
    }
}
