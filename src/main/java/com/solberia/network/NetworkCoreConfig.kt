/*
 * Bundles a NetworkConfig with the OkHttpClient and the app's id, name and version. The secondary
 * constructor builds the default NetworkConfig from lookup functions. Its request transform first
 * tries the host-based resolveRequest. Only when that returns null does it run the endpoint header
 * interceptor.
 */
package com.solberia.network

import app.endpoint.ServiceHost
import okhttp3.OkHttpClient

data class NetworkCoreConfig(
    val networkConfig: NetworkConfig,
    val okHttpClient: OkHttpClient,
    val appId: String,
    val appName: String,
    private val appVersion: String
) {

    /**
     * Default values may use earlier parameters, so hostnameMapper captures logger and
     * networkConfig captures the mappers. isLoggedIn is wrapped in a lambda, so the login state is
     * read on each request.
     */
    constructor(
        appId: String,
        appName: String,
        appVersion: String,
        okHttpClient: OkHttpClient,
        environmentGetter: () -> String,
        isLoggedIn: () -> Boolean,
        logger: (String) -> Unit = {},
        overrideUrlInterceptor: (String, String) -> String? = { _, _ -> null },
        overrideHostnameMapper: (hostname: ServiceHost, env: String) -> String? = { _, _ -> null },
        hostnameMapper: (hostname: ServiceHost, env: String) -> String = { hostname: ServiceHost, env: String ->
            resolveHostname(hostname, env, logger)
        },
        networkConfig: NetworkConfig = NetworkConfig(
            requestInterceptor = { request ->
                // Fall back to the endpoint header interceptor when no override applies
                resolveRequest(request, environmentGetter, hostnameMapper, overrideHostnameMapper, overrideUrlInterceptor) ?:
                        createInterceptor(isUserLoggedIn = { isLoggedIn() }).invoke(request)
            }
        )
    ) : this(networkConfig, okHttpClient, appId, appName, appVersion)

}
