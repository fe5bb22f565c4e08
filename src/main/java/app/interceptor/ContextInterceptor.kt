/*
 * An OkHttp interceptor that passes each request down the chain unchanged, while keeping an
 * Android Context wrapped in a ContextHolder.
 */
package app.interceptor

import okhttp3.Interceptor

import okhttp3.Response

class ContextInterceptor private constructor(holder: ContextHolder) : Interceptor {
    /**
     * The only public constructor; it wraps the Context, since the holder-taking constructor is
     * private.
     */
    constructor(context: android.content.Context) : this(ContextHolder(context))

    // Passes the request on unchanged.
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

    class ContextHolder(context: android.content.Context) {
        private val context: android.content.Context = context
    }
}
