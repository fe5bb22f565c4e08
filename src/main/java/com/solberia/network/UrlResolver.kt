package com.solberia.network

import app.endpoint.ServiceHost
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Environment matching ignores case. An unknown environment is logged and yields the host name in
 * braces as a placeholder.
 */
fun resolveHostname(serviceHost: ServiceHost, environment: String, logger: (String) -> Unit) = when (environment.lowercase()) {
    "test",
    "xqa",
    "xq1",
    "uat",
    "testing" -> serviceHost.qaHost

    "production",
    "prod" -> serviceHost.productionHost

    else -> serviceHost.apply { logger("Environment $environment not set correctly. ResourceHostname ${serviceHost.name} could not be replaced") }
        .let { "{${it.name}}" }
}

fun resolveUrl(
    originalUrl: String,
    environment: String,
    hostnameMapper: (ServiceHost, String) -> String,
    overrideHostnameMapper: (ServiceHost, String) -> String?,
    overrideUrlInterceptor: (String, String) -> String?
): String? {
    // The first ServiceHost whose label prefixes the URL wins, so enum order matters for labels
    // that share a prefix. With no match the result is null.
    // Retrofit resolves a label-first @Url against its base URL, and the label's leading '#' makes it the
    // fragment there: the label is looked for from the first '#' on.
    val labelledUrl = originalUrl.substring(originalUrl.indexOf('#').coerceAtLeast(0))
    return ServiceHost.entries
        .find { labelledUrl.startsWith(it.label) }
        ?.let { serviceHost ->
            val urlSuffix: String = labelledUrl.substringAfter(serviceHost.label)
            // The override mapper wins. A null from it falls back to hostnameMapper.
            val hostname: String = overrideHostnameMapper(serviceHost, environment)
                ?: hostnameMapper(serviceHost, environment)

            val url = "https://$hostname$urlSuffix"
            // The interceptor may replace the whole URL. A null keeps the built one.
            overrideUrlInterceptor(url, environment) ?: url
        }
}

fun resolveRequest(
    request: Request,
    environmentGetter: () -> String,
    hostnameMapper: (ServiceHost, String) -> String,
    overrideHostnameMapper: (ServiceHost, String) -> String?,
    overrideUrlInterceptor: (String, String) -> String?
): Request? =
    runCatching {
        // Gives null when the URL is unchanged or unparseable, or when any step throws. The caller
        // then keeps the original request.
        resolveUrl(request.url.toString(), environmentGetter(), hostnameMapper, overrideHostnameMapper, overrideUrlInterceptor)
            .takeUnless { it == request.url.toString() }
            ?.let { it.toHttpUrlOrNull() }
            ?.let { newUrl -> rewriteUrl(request, newUrl) }
    }.getOrNull()
