package app.network2

import factory.ClientFactory
import engine.OkHttpEngine
import app.coroutine3.ApolloClient
import okhttp3.Headers
import client.HttpClient
import headers.HeaderEntry

/**
 * Built on first access, then shared by every caller; lazy initialization is synchronized by
 * default.
 */
private val okHttpBuilderLazy = lazy { createOkHttpBuilder() }

private fun createOkHttpBuilder(): HttpClient.Builder {
    return HttpClient.Builder()
}

fun getOkHttpBuilder(): HttpClient.Builder {
    return okHttpBuilderLazy.value
}

/**
 * Both the factory and the engine get the same client instance.
 */
fun ApolloClient.Builder.applyOkHttpClient(okHttpClient: HttpClient) = apply {
    okHttpClient(ClientFactory.create(okHttpClient))
    engine(OkHttpEngine(okHttpClient))
}

/**
 * Uses add, so repeated names keep every value, in list order.
 */
fun List<HeaderEntry>.toHeaders() : Headers {
    return Headers.Builder().apply {
        forEach {
            add(it.name, it.value)
        }
    }.build()
}
