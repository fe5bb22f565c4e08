/*
 * Moves OkHttp requests that carry an endpoint header onto a URL looked up for that header's
 * value. createInterceptor returns a function that calls resolveRequest for each request.
 * resolveRequest maps the endpoint name to a URL, may swap the /dp/ and /dpdirect/ path parts, and
 * parses the result. rewriteUrl then merges the old path and query into the new URL. On any
 * failure the problem is reported and the original request is returned unchanged.
 */
package com.solberia.network

import analytics2.reportThrowable
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Shared across all interceptors from the default mapEndpoint; null until setEndpointGetter is
 * called, and read again on every request.
 */
private var endpointGetter: ((String) -> String?)? = null

fun rewriteUrl(request: Request, newUrl: HttpUrl): Request {
    val oldUrl = request.url
    var finalQuery: String? = newUrl.encodedQuery
    val preQuery = oldUrl.encodedQuery

    val newBuilder = request.newBuilder()
    val urlBuilder = newUrl.newBuilder()

    // Carry over the original path unless it is only the empty root segment
    oldUrl.pathSegments.takeIf { it.size > 1 || it.firstOrNull().isNullOrEmpty().not() }
        ?.forEach { pathSegment ->
            urlBuilder.addPathSegment(pathSegment)
        }
    when {
        // When both queries exist, the new URL's query comes first and the old one second.
        finalQuery != null && preQuery != null -> {
            finalQuery = "$finalQuery&$preQuery"
        }
        // When only the old query exists it is kept; when neither exists the value stays null and
        // the URL gets no query.
        finalQuery == null -> {
            finalQuery = preQuery
        }
    }
    urlBuilder.encodedQuery(finalQuery)

    return newBuilder.url(urlBuilder.build())
        .removeHeader("endpoint")
        .removeHeader("USE_DPDIRECT_PRELOGIN")
        .build()
}

/**
 * Nothing is resolved here; the returned function does the work each time it is given a request.
 */
fun createInterceptor(
    endpointHeaderName: String = "endpoint",
    dpDirectHeaderName: String = "USE_DPDIRECT_PRELOGIN",
    endpointGetter: (String) -> String = ::mapEndpoint,
    isUserLoggedIn: () -> Boolean,
): (Request) -> Request = {
    resolveRequest(it, endpointHeaderName, dpDirectHeaderName, endpointGetter, isUserLoggedIn)
}

fun setEndpointGetter(getter: ((String) -> String?)?) {
    endpointGetter = getter
}

/**
 * Falls back to the name itself, so "search" stays "search" when no getter is set or the getter
 * returns null; such a value usually fails to parse later and is reported there.
 */
private fun mapEndpoint(it: String): String {
    return endpointGetter?.invoke(it) ?: it
}

private fun resolveRequest(
    request: Request,
    endpointHeaderName: String,
    dpDirectHeaderName: String,
    endpointGetter: (String) -> String?,
    isUserLoggedIn: () -> Boolean
): Request {
    // Requests without the header pass through untouched, but one whose URL still contains the
    // "be-replace" placeholder is reported as missing its header.
    val endpoint = request.header(endpointHeaderName) ?: run {
        if (request.url.toString().contains("be-replace")){
            reportThrowable(IOException("network call haven't setup endpoint header for ${request.url}"))
        }
        return request
    }
    val url: String = endpointGetter(endpoint) ?: run {
        reportThrowable(IOException("url endpoint $endpoint haven't added"))
        return request
    }
    // Logged-in users are sent to /dp/, everyone else to /dpdirect/
    val finalUrl = if (request.header(dpDirectHeaderName) != null) {
        val (replace, toReplace) = Pair("/dpdirect/", "/dp/")
        if (isUserLoggedIn()) {
            url.replace(replace, toReplace)
        } else {
            url.replace(toReplace, replace)
        }
    } else {
        url
    }
    // A mapped value that is not an absolute http(s) URL gives null here.
    val newUrl = finalUrl.toHttpUrlOrNull()
    if (newUrl == null) {
        reportThrowable(IOException("url $url for endpoint $endpoint can't parse"))
        return request
    }

    return rewriteUrl(request, newUrl)
}
