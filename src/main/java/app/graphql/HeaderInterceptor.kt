/*
 * Builds an interceptor that adds each map entry as a header; addHeader appends rather than
 * replacing existing values.
 */
package app.graphql

import okhttp3.Interceptor

internal fun headerInterceptor(
    headers: Map<String, String>
): Interceptor = Interceptor { chain ->
    val originalRequest = chain.request()
    val newRequest = originalRequest.newBuilder().apply {
        headers.forEach { (key, value) ->
            addHeader(key, value)
        }
    }.build()
    chain.proceed(newRequest)
}
