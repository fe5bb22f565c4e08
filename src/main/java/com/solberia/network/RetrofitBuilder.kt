/*
 * createApi builds one Retrofit per ServiceFactory. It wraps every converter factory for logging
 * and adds interceptors to a copy of the given OkHttpClient. The config's request and response
 * hooks run first, then missing default headers are added, then a network interceptor reports
 * failed calls and non-2xx responses. The optional action runs on the finished Retrofit.
 */
package com.solberia.network

import analytics2.reportThrowable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.IOException
import okhttp3.Response
import retrofit2.Retrofit

private fun defaultHeadersInterceptor(defaultHeaders: Map<String, String>) = Interceptor { chain ->
    var request = chain.request()

    // only the default headers the request doesn't carry yet are added
    val existingHeaders = request.headers
    // A header counts as present only when a name matches exactly, including case.
    val missingHeaders = defaultHeaders.filter { header ->
        existingHeaders.none { it.first == header.key }
    }

    if (missingHeaders.isNotEmpty()) {
        // Each missing header is appended to one builder, so the request is rebuilt at most once.
        request = missingHeaders.entries
            .fold(request.newBuilder()) { transform, entry -> transform.addHeader(entry.key, entry.value) }
            .build()
    }
    chain.proceed(request)
}

private fun buildRetrofit(
    config: NetworkConfig,
    okOkHttpClient: OkHttpClient,
    defaultHeaders: Map<String, String>,
    action: Retrofit.() -> Unit
): Retrofit {
    val builder = Retrofit.Builder()

    // Factories are added in config order, and Retrofit uses the first one that returns a
    // converter.
    config.converterFactories.forEach {
        builder.addConverterFactory(wrap(it))
    }

    config.callAdapterFactories.forEach {
        builder.addCallAdapterFactory(it)
    }

    return builder
        .baseUrl(config.baseUrl)
        .client(
            okOkHttpClient.newBuilder()
                .addInterceptor { interceptWithConfig(config, it) }
                .run {
                    // if we have default headers, then apply them
                    // otherwise don't bother installing it
                    if (defaultHeaders.isNotEmpty()) {
                        addInterceptor(defaultHeadersInterceptor(defaultHeaders))
                    } else {
                        this
                    }
                }
                // reports failed requests and unsuccessful responses
                .addNetworkInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // runCatching catches any throwable, not only I/O errors, and rewraps it
                        // as an IOException carrying the URL.
                        val response = runCatching { chain.proceed(chain.request()) }.getOrElse {
                            val exception = IOException("network request failed: url: ${chain.request().url}", it)
                            reportThrowable(exception)
                            throw exception
                        }
                        // Unsuccessful responses are only reported; they are still returned, so
                        // callers see the status code.
                        if (!response.isSuccessful) {
                            reportThrowable(
                                IOException("network bad response: url: ${chain.request().url} code: ${response.code} message: ${response.message}")
                            )
                        }
                        return response
                    }
                })
                .build()
        )
        .build()
        .also(action)
}

private fun interceptWithConfig(
    config: NetworkConfig,
    chain: Interceptor.Chain
): Response {
    // The request hook transforms the request before it proceeds, and the response hook maps
    // whatever the chain returns.
    return chain.proceed(config.requestInterceptor(chain.request())).run(config.responseInterceptor)
}

fun createApi(
    config: NetworkConfig,
    okOkHttpClient: OkHttpClient,
    defaultHeaders: Map<String, String> = emptyMap(),
    action: Retrofit.() -> Unit = { }
): ServiceFactory {
    return object : ServiceFactory {
        /**
         * Retrofit is built when createApi is called, not on the first create call.
         */
        val retrofit: Retrofit =
            buildRetrofit(config, okOkHttpClient, defaultHeaders, action)

        override fun <T> create(service: Class<T>): T {
            return retrofit.create(service)
        }
    }
}

/**
 * JvmOverloads gives Java callers an overload without action.
 */
@JvmOverloads
fun createApiWithDefaults(
    config: NetworkConfig,
    okOkHttpClient: OkHttpClient,
    action: Retrofit.() -> Unit = { }
): ServiceFactory {
    // Passing an empty header map means buildRetrofit installs no header interceptor.
    return createApi(config, okOkHttpClient, emptyMap(), action = action)
}
