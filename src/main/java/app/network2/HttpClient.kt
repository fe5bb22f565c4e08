/*
 * Helpers that wire OkHttp into Apollo: one lazily created OkHttp builder, an extension giving an
 * Apollo builder one OkHttpClient for both HTTP and WebSocket traffic, and Apollo-to-OkHttp header
 * conversion.
 */
package app.network2

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.http.HttpHeader
import com.apollographql.apollo.network.http.DefaultHttpEngine
import com.apollographql.apollo.network.ws.DefaultWebSocketEngine
import okhttp3.Headers
import okhttp3.OkHttpClient

private val okHttpBuilderLazy = lazy { createOkHttpBuilder() }

private fun createOkHttpBuilder(): OkHttpClient.Builder {
    return OkHttpClient.Builder()
}

/**
 * Every call returns the same builder instance, so settings one caller applies are seen by later
 * callers.
 */
fun getOkHttpBuilder(): OkHttpClient.Builder {
    return okHttpBuilderLazy.value
}

fun ApolloClient.Builder.applyOkHttpClient(okHttpClient: OkHttpClient) = apply {
    webSocketEngine(DefaultWebSocketEngine(okHttpClient))
    httpEngine(DefaultHttpEngine(okHttpClient))
}

fun List<HttpHeader>.toHeaders() : Headers {
    return Headers.Builder().apply {
        forEach {
            add(it.name, it.value)
        }
    }.build()
}
