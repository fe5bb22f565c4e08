package com.solberia.capacitor.http

import android.content.Context
import analytics2.AnalyticsModule
import analytics2.Logger
import app.accountfilter.JavaCookieJar
import app.container.FeatureSet
import app.graphql.ApolloModule
import app.graphql.ApolloSuperGraphConfig
import app.container.getOrLog
import app.container.registerInstance
import analytics2.PageNavigator
import com.solberia.plugins.adobe.AdobePageNavigator
import app.interceptor.ContextInterceptor
import app.logging2.AppLogger
import app.logging3.FanOutLogger
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.solberia.network.NetworkFoundation
import com.solberia.network.ServiceLocator
import com.solberia.network.ServiceProvider
import featureflags.UrlHostResolver
import featureflags.WebCookieManager
import network3.ApiFactory
import network3.ApiProvider
import network3.ServiceConfig
import java.net.CookieHandler
import java.net.CookiePolicy
import java.time.Duration
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object NetworkFeatureInitializer {

    var httpService: HttpApi? = null
        private set

    private lateinit var okHttpClient: OkHttpClient

    /** Setting (system property) that sends every service call to another server, such as a stand-in. */
    const val SERVER_URL_SETTING = "network.serverUrl"

    /**
     * With the setting [SERVER_URL_SETTING] (a base URL such as http://127.0.0.1:8080) a service call keeps its path
     * and query and goes to that server; the setting `network.serverUrl.SERVICE`, where SERVICE is the first segment of
     * the call's path (such as ent-content-delivery), does so for that service's calls alone and comes first. Without
     * either the resolved URL is used as it is.
     */
    private fun pointAtServerSetting(url: String, environment: String): String? {
        val service = url.substringAfter("://").substringAfter('/').substringBefore('/').substringBefore('?')
        val serverUrl = (System.getProperty("$SERVER_URL_SETTING.$service") ?: System.getProperty(SERVER_URL_SETTING))
            ?.trimEnd('/') ?: return null
        val uri = java.net.URI(url)
        return serverUrl + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
    }

    fun initialize(params: NetworkFeatureInitParams, context: Context) {
        // httpService is assigned last, so any later call returns here, while a call that threw
        // before the end leaves it null and runs again in full.
        if (httpService != null) return

        val cookieManager = WebCookieManager(CookiePolicy.ACCEPT_ALL, params.isProd)
        // Clears the process-wide default cookie handler; this client keeps cookies through the
        // JavaCookieJar over cookieManager instead.
        CookieHandler.setDefault(null)
        val modules = listOf(ServiceLocator, AnalyticsModule)
        FeatureSet(modules)
        val container = LoggerSetup.container
        // One timeout in seconds for connect, read and write: 30 gives 30 seconds each.
        val duration = Duration.ofSeconds(params.connectionTimeout)
        val okHttpClientBuilder =
            OkHttpClient.Builder()
                .connectTimeout(duration)
                .readTimeout(duration)
                .writeTimeout(duration)
                .cookieJar(JavaCookieJar(cookieManager, FanOutLogger))
        // Added before ContextInterceptor, so when isDebug is set that interceptor already sees
        // the User-Agent set here.
        okHttpClientBuilder.applyUserAgent(params.userAgent)
        if (params.isDebug) {
            okHttpClientBuilder.addInterceptor(ContextInterceptor(context))
        }
        // NetworkCoreConfig and ApolloSuperGraphConfig both take this one instance, so they share its
        // connection pool and cookie jar.
        this.okHttpClient = okHttpClientBuilder.build()

        // environmentGetter yields only "prod" or "xqa", the two environments
        // resourceHostnameReplace maps; isUserLoggedIn always answers false.
        val networkCoreConfig = NetworkCoreConfig(
            appVersion = params.appVersion,
            appName = params.appName,
            appId = params.appId,
            okHttpClient = this.okHttpClient,
            environmentGetter = { environmentName(params) },
            isLoggedIn = ::isUserLoggedIn,
            overrideUrlInterceptor = ::pointAtServerSetting,
            overrideHostnameMapper = ResourceHostnameResolver::resourceHostnameReplace
        )
        val networkFoundation = NetworkFoundation(networkCoreConfig)
        container.registerInstance(
            ServiceProvider::class
        ) { networkFoundation }
        // The customer-info APIs are built on the ServiceProvider the container holds when first asked for.
        container.registerInstance(ApiProvider::class) {
            ApiFactory(
                ServiceConfig(
                    getOrLog(ServiceProvider::class) {},
                    mapOf("FID-ORIGINATING-APP-ID" to params.appId, "FID-ORIGINATING-APP-VERSION" to params.appVersion)
                )
            )
        }
        container.registerInstance(AppLogger::class) { FanOutLogger }
        container.registerInstance(PageNavigator::class) { AdobePageNavigator }
        container.registerInstance(Logger::class) {
            object : Logger {
                override fun error(tag: String, message: String, throwable: Throwable) {
                    FanOutLogger.recordException(
                        throwable, mapOf(
                            "errorCode" to HttpErrorCode.FTHTTP_USECASE_ERROR.code,
                            "message" to message,
                            "logLevel" to "ERROR"
                        )
                    )
                }
            }
        }
        container.registerInstance(NetworkCoreConfig::class) { networkCoreConfig }

        ApolloModule.onCreate(container)
        // Non-prod here falls back to "xq1", unlike the "xqa" given to NetworkCoreConfig.
        container.registerInstance(ApolloSuperGraphConfig::class) {
            ApolloSuperGraphConfig(
                appId = params.snowAppId,
                appVersion = params.appVersion,
                okHttpClient = this@NetworkFeatureInitializer.okHttpClient,
                environmentGetter = { fallbackEnvironmentName(params) },
                // The setting points the supergraph calls at its server too (java.net.URI refuses the endpoint's trailing space).
                replaceResourceHostnameInUrl = { url, environment, logger ->
                    UrlHostResolver.replaceHostname(url, environment, logger).let { pointAtServerSetting(it.trim(), environment) ?: it }
                }
            )
        }

        // getOrLog may return null; requireNotNull then throws IllegalArgumentException and
        // httpService stays null.
        val provider = container.getOrLog(ServiceProvider::class) {}
        requireNotNull(provider) {
            "There is no instance of ${ServiceProvider::class.qualifiedName} added in the container"
        }
        httpService = provider.createService(HttpApi::class.java)
    }

    data class NetworkFeatureInitParams(
        val appVersion: String,
        val appName: String,
        val appId: String,
        val userAgent: String,
        val isProd: Boolean,
        val isDebug: Boolean,
        val snowAppId: String,
        val connectionTimeout: Long
    )

    private fun OkHttpClient.Builder.applyUserAgent(userAgent: String): OkHttpClient.Builder {
        this.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val existingUserAgent = chain.request().header("User-Agent")

                // Only add User-Agent if not already present
                return if (existingUserAgent.isNullOrBlank() && userAgent.isNotBlank()) {
                    // header() replaces a blank User-Agent rather than adding a second one.
                    chain.proceed(
                        chain.request().newBuilder()
                            .header("User-Agent", userAgent)
                            .build()
                    )
                } else {
                    chain.proceed(chain.request())
                }
            }
        })
        return this
    }

    private fun environmentName(params: NetworkFeatureInitParams): String {
        return if (params.isProd) "prod" else "xqa"
    }

    private fun isUserLoggedIn(): Boolean {
        return false
    }

    private fun fallbackEnvironmentName(params: NetworkFeatureInitParams): String {
        return if (params.isProd) "prod" else "xq1"
    }
}
