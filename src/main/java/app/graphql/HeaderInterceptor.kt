package app.graphql

import wk.n

/**
 * Each request is rebuilt with one builder call per map entry, and the chain proceeds with the
 * rebuilt copy.
 */
internal fun headerInterceptor(
    headers: Map<String, String>
): n = n { chain ->
    val originalRequest = chain.request()
    val newRequest = originalRequest.newBuilder().apply {
        headers.forEach { (key, value) ->
            a(key, value)
        }
    }.build()
    chain.a(newRequest)
}
