/*
 * Builds the wiring for a conversation client: one coroutine scope, a config-flow holder, a state
 * holder seeded with either the host's configuration or a built-in endpoint table, a logger, a
 * state collector that starts at once, and a request sender over a rebuilt OkHttp client. The
 * construction order matters because each piece takes the ones made before it, and the collectors
 * start running inside the constructor. After construction the object hands out those pieces and
 * the host's callbacks, and it keeps a replaceable toggle map whose empty state falls back to the
 * toggle defaults. A system property can redirect the built-in table to another server.
 */
package livechat

import app.logging.CognitiveLogger
import app.network.interceptors.HeaderInterceptor
import app.network.interceptors.TelemetryInterceptor
import app.websocket.CogRequestSender
import api.host.HostApi
import cognitive.client.CogToggleMapper
import cognitive.session.CognitiveStateHolder
import cognitive.state.CognitiveConfigFlows
import state.StateCollector
import network2.addLoggingInterceptor

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.config.CcpConfiguration
import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.session.CogSession
import com.solberia.cognitive.sdk.core.models.toggles.CogToggle
import com.solberia.cognitive.sdk.models.typeadapters.NullableTypAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.io.FileNotFoundException

import kotlinx.coroutines.MainScope

import okhttp3.OkHttpClient

/**
 * Cognitive client that sets up the session store, repositories and the HTTP stack.
 */
class CognitiveClient(
    okhttpClient: OkHttpClient,
    starterHeaders: Map<String, String> = emptyMap(),
    private val cognitiveInitializer: CognitiveInitializer,
    extraPayloads: List<AdditionalHostConversationPayload> = listOf(),
    currentEnvironment: CCPEnvironmentConfig,
    loginSessionState: CogSession,
    private val hostDefaultBootStrapConfiguration: CcpConfiguration? = null,
    private val isDebug: Boolean = false,
    private val requestCogToggles: ((Map<CogToggle, Boolean>) -> Map<CogToggle, Boolean>)? = null,
    private val requestCogToggle: ((CogToggle) -> Boolean)? = null,
    private val sessionKeepAlive: (() -> Unit)? = null,
    private val eventLogger: ((key: String, value: Map<String, String>) -> Unit)?,
) : CogToggleMapper {
    /**
     * A single MainScope is shared by the config flows, the logger and the state collector, so
     * their coroutines run on the main dispatcher under one supervisor job.
     */
    private val scope = MainScope()
    /**
     * Built last in init from the rebuilt HTTP client, so the requests it sends go only through
     * the interceptors added in this class.
     */
    private val hostApi: HostApi

    // Session/Client Information
    private val configFlows: CognitiveConfigFlows
    private val stateHolder: CognitiveStateHolder
    private val stateCollector: StateCollector
    private val logger: CognitiveLogger
    /**
     * Starts empty, and getCogToggles treats empty as unset and returns the defaults. A map given
     * to setCogToggles is therefore only returned once it has at least one entry.
     */
    private var cogToggles: Map<CogToggle, Boolean> = mapOf()

    /**
     * The order in this block follows the dependencies. The flows must exist before the state
     * holder, the holder before the logger, and all three before the collector. The HTTP client
     * comes last because its interceptors take the holder and the logger.
     */
    init {
        // Initialize Store and Repos
        configFlows = CognitiveConfigFlows(scope)
        // The built-in table is parsed only when the host passes no bootstrap configuration, so a
        // host-supplied configuration is never rewritten by the server-URL setting. The payload
        // list and header map are copied with toMutableList and toMutableMap, so adding to or
        // removing from the holder's collections does not change the caller's collections, and the
        // reverse is also true.
        stateHolder =
            CognitiveStateHolder(
                configFlows,
                cognitiveInitializer,
                currentEnvironment,
                loginSessionState,
                hostDefaultBootStrapConfiguration ?: loadDefaultConfiguration(),
                extraPayloads.toMutableList(),
                starterHeaders.toMutableMap(),
            )
        // The logger takes the state holder, so it is created after the holder. The same logger
        // instance is then passed to the collector, the telemetry interceptor and, in debug mode,
        // the logging interceptor.
        logger =
            CognitiveLogger(
                scope,
                stateHolder,
            )

        // Initialize Managers / Controllers
        stateCollector =
            StateCollector(
                scope,
                stateHolder,
                configFlows,
                logger,
            ).apply {
                // The collectors are launched from the constructor itself, so state is already
                // being collected before any getter on this client is called.
                startCollectors()
            }

        // newBuilder keeps the caller client's settings, such as timeouts and the connection pool.
        // The interceptor lists are then emptied, so only the interceptors added below apply.
        val activeCallFactory =
            okhttpClient.newBuilder().apply {
                // Both the application and the network interceptor lists are cleared. Any
                // interceptor the host installed on its own client therefore does not run for
                // requests sent from here, while the host's client keeps its own lists.
                this.interceptors().clear()
                this.networkInterceptors().clear()
                // Application interceptors run in the order they are added. The header
                // interceptor, built on the state holder, therefore handles each request before
                // the telemetry interceptor does.
                this.addInterceptor(HeaderInterceptor(stateHolder))
                this.addInterceptor(TelemetryInterceptor(logger))
                if (isDebug) {
                    // Added last and only when the debug flag is set. Without debug mode no
                    // logging interceptor is attached at all.
                    this.addLoggingInterceptor(isDebug, logger)
                }
            }.build()

        // getKeepAlive returns the host's keep-alive callback, which may be null. The sender
        // receives the same reference that the client later exposes.
        hostApi = CogRequestSender(activeCallFactory, getKeepAlive())
    }

    /**
     * Exposes the host's bulk toggle transform unchanged. It is null when the host supplied none.
     */
    override val toggleTransform: ((Map<CogToggle, Boolean>) -> Map<CogToggle, Boolean>)?
        get() = requestCogToggles

    /**
     * Replaces the whole map instead of merging into it. Passing an empty map makes getCogToggles
     * return the defaults again.
     */
    override fun setCogToggles(cogToggles: Map<CogToggle, Boolean>) {
        this.cogToggles = cogToggles
    }

    /**
     * Returns the same holder instance that was passed to HeaderInterceptor and the collector.
     */
    fun getStateHolder(): CognitiveStateHolder = stateHolder

    /**
     * Returns the same flows instance that the state holder and the collector were built with.
     */
    fun getConfigFlows(): CognitiveConfigFlows = configFlows

    /**
     * Example: before any setCogToggles call, or after setCogToggles(emptyMap()), this returns
     * CogToggle.createMap(). After setCogToggles with a one-entry map, it returns exactly that
     * one-entry map, with no defaults merged in.
     */
    fun getCogToggles(): Map<CogToggle, Boolean> {
        if (cogToggles.isEmpty()) {
            return CogToggle.createMap()
        }
        return cogToggles
    }

    /**
     * Hands back the host's event callback as given. Null means the host registered none.
     */
    override fun getEventLogger(): ((key: String, value: Map<String, String>) -> Unit)? = eventLogger

    /**
     * The same logger instance is used by the collector and the interceptors, so entries written
     * through it share their state holder.
     */
    fun getLogger(): CognitiveLogger = logger

    /**
     * The sender was built over the rebuilt client, so every call made through it passes the
     * interceptors configured in init.
     */
    fun getHostApi(): HostApi = hostApi

    /**
     * Also read once in init to build the request sender, so this getter and the sender share one
     * reference.
     */
    override fun getKeepAlive(): (() -> Unit)? = sessionKeepAlive

    /**
     * The same flag decided whether the logging interceptor was attached.
     */
    fun isDebug(): Boolean = isDebug

    /**
     * With the setting [SERVER_URL_SETTING] (a base URL such as http://127.0.0.1:8080) every endpoint
     * keeps its path and is sent to that server instead; without it the table is used as written.
     */
    private fun pointAtServerSetting(configuration: CcpConfiguration): CcpConfiguration {
        // If the property is missing, the configuration is returned untouched. Trailing slashes
        // are trimmed because every raw path starts with one. Example: a setting ending in "/"
        // loses that slash, and an endpoint whose path is /a/b becomes the setting followed by
        // /a/b, joined by exactly one slash.
        val serverUrl = System.getProperty(SERVER_URL_SETTING)?.trimEnd('/') ?: return configuration
        // Only the ccp service is rewritten. All other fields of the configuration are carried
        // over unchanged by copy.
        val ccp = configuration.services.ccp
        // Every environment and every endpoint in it is rewritten, whatever its name or channel.
        // While the property is set, all environments therefore point at the same server.
        return configuration.copy(
            services = configuration.services.copy(
                ccp = ccp.copy(environments = ccp.environments.map { environment ->
                    environment.copy(endpoints = environment.endpoints.map {
                        // rawPath keeps the percent-encoding and drops the scheme, host, port,
                        // query and fragment, so any query string in an endpoint URL is lost. A
                        // URL that java.net.URI cannot parse throws URISyntaxException. The catch
                        // in loadDefaultConfiguration turns that into the generic "Invalid
                        // initialization provided" error.
                        it.copy(endUrl = serverUrl + java.net.URI(it.endUrl).rawPath)
                    })
                })
            )
        )
    }

    /**
     * The property is read only while the default table loads during construction, so it must be
     * set before the client is created.
     */
    companion object {
        /** Setting (system property) that points the endpoint table at another conversation server. */
        const val SERVER_URL_SETTING = "assistant.serverUrl"
    }

    /**
     * Parses the built-in default CCP configuration.
     */
    private fun loadDefaultConfiguration(): CcpConfiguration {
        // The table lists environments, each with a channel and named endpoints. Two entries share
        // the name xq1 and differ in channel. The xq1 web entry has eight endpoints, the wiremock
        // entry four, and the others ten each. Any exception from parsing or from the URL rewrite
        // is caught below and rethrown, so construction of the client fails instead of continuing
        // without a configuration.
        try {
            // Built-in service urls per environment.
            val ccpConfigJson = """
                {
                  "services": {
                    "ccp": {
                      "name": "Cognitive Services",
                      "description": "Conversation Service provided by CCP",
                      "environments": [
                        {
                          "name": "dit",
                          "description": "DIT > QA1 (QA) Environment",
                          "channel": "AndroidVA",
                          "endpoints": [
                            {
                              "name": "preLoginService",
                              "url": "https://gateway-dit.example/prgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "postLoginService",
                              "url": "https://gateway-dit.example/ftgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "cogSearchService",
                              "url": "https://search-dit.example/api/model/predict"
                            },
                            {
                              "name": "preLoginAutoSuggest",
                              "url": "https://autosuggest-dit.example/prgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "postLoginAutoSuggest",
                              "url": "https://autosuggest-dit.example/ftgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "preInitializeService",
                              "url": "https://gateway-dit.example/prgw/digital/cognitive/mobile/v1/initialization/config"
                            },
                            {
                              "name": "postInitializeService",
                              "url": "https://gateway-dit.example/ftgw/digital/cognitive/mobile/v1/initialization/config"
                            },
                            {
                              "name": "personalizationService",
                              "url": "https://gateway-dit.example/ftgw/digital/cognitive/mobile/v1/initialization/personalize"
                            },
                            {
                              "name": "preLoginInitializationDataService",
                              "url": "https://gateway-dit.example/prgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            },
                            {
                              "name": "postLoginInitializationDataService",
                              "url": "https://gateway-dit.example/ftgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            }
                          ]
                        },
                        {
                          "name": "xq1",
                          "description": "XQ1 Environment",
                          "channel": "AndroidVA",
                          "endpoints": [
                            {
                              "name": "preLoginService",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "postLoginService",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "cogSearchService",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/mobile/v1/spire/dpr"
                            },
                            {
                              "name": "preLoginAutoSuggest",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "postLoginAutoSuggest",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "preInitializeService",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/mobile/v1/initialization/config"
                            },
                            {
                              "name": "postInitializeService",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/mobile/v1/initialization/config"
                            },
                            {
                              "name": "personalizationService",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/mobile/v1/initialization/personalize"
                            },
                            {
                              "name": "preLoginInitializationDataService",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            },
                            {
                              "name": "postLoginInitializationDataService",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            }
                          ]
                        },
                        {
                          "name": "xq1",
                          "description": "XQ1 Web Environment",
                          "channel": "web",
                          "endpoints": [
                            {
                              "name": "preLoginService",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/web/v2/conversation/event"
                            },
                            {
                              "name": "postLoginService",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/web/v2/conversation/event"
                            },
                            {
                              "name": "cogSearchService",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/mobile/v1/spire/dpr"
                            },
                            {
                              "name": "preLoginAutoSuggest",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "postLoginAutoSuggest",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "preInitializeService",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/web/v2/initialization/config"
                            },
                            {
                              "name": "postInitializeService",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/web/v2/initialization/config"
                            },
                            {
                              "name": "personalizationService",
                              "url": "https://gateway-xq1.example/ftgw/digital/cognitive/web/v2/initialization/personalize"
                            }
                          ]
                        },
                        {
                          "name": "prod",
                          "description": "Prod Environment",
                          "channel": "AndroidVA",
                          "endpoints": [
                            {
                              "name": "preLoginService",
                              "url": "https://gateway-prod.example/prgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "postLoginService",
                              "url": "https://gateway-prod.example/ftgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "cogSearchService",
                              "url": "https://gateway-prod.example/prgw/digital/cognitive/mobile/v1/spire/dpr"
                            },
                            {
                              "name": "preLoginAutoSuggest",
                              "url": "https://gateway-prod.example/prgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "postLoginAutoSuggest",
                              "url": "https://gateway-prod.example/ftgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "preInitializeService",
                              "url": "https://gateway-prod.example/prgw/digital/cognitive/mobile/v1/initialization/config"
                            },
                            {
                              "name": "postInitializeService",
                              "url": "https://gateway-prod.example/ftgw/digital/cognitive/mobile/v1/initialization/config"
                            },
                            {
                              "name": "personalizationService",
                              "url": "https://gateway-prod.example/ftgw/digital/cognitive/mobile/v1/initialization/personalize"
                            },
                            {
                              "name": "preLoginInitializationDataService",
                              "url": "https://gateway-prod.example/prgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            },
                            {
                              "name": "postLoginInitializationDataService",
                              "url": "https://gateway-prod.example/ftgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            }
                          ]
                        },
                        {
                          "name": "local",
                          "description": "local > QA1 Environment",
                          "channel": "AndroidVA",
                          "endpoints": [
                            {
                              "name": "preLoginService",
                              "url": "http://10.0.2.2:3030/ftgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "postLoginService",
                              "url": "http://10.0.2.2:3030/ftgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "cogSearchService",
                              "url": "https://gateway-xq1.example/prgw/digital/cognitive/mobile/v1/spire/dpr"
                            },
                            {
                              "name": "preLoginAutoSuggest",
                              "url": "https://autosuggest-xq1.example/prgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "postLoginAutoSuggest",
                              "url": "https://autosuggest-xq1.example/ftgw/digital/cognitive/autosugg/model/predict"
                            },
                            {
                              "name": "preInitializeService",
                              "url": "http://10.0.2.2:3030/prgw/digital/cognitive/mobile/v1/initialization/config"
                            },
                            {
                              "name": "postInitializeService",
                              "url": "https://10.0.2.2:3030/ftgw/digital/cognitive/mobile/v1/initialization/config"
                            },
                            {
                              "name": "personalizationService",
                              "url": "https://10.0.2.2:3030/ftgw/digital/cognitive/mobile/v1/initialization/personalize"
                            },
                            {
                              "name": "preLoginInitializationDataService",
                              "url": "https://10.0.2.2:3030/prgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            },
                            {
                              "name": "postLoginInitializationDataService",
                              "url": "https://10.0.2.2:3030/ftgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            }
                          ]
                        },
                        {
                          "name": "wiremock",
                          "description": "local > Wiremock Environment",
                          "channel": "AndroidVA",
                          "endpoints": [
                            {
                              "name": "preLoginService",
                              "url": "http://localhost:4581/prgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "postLoginService",
                              "url": "http://localhost:4581/ftgw/digital/cognitive/mobile/v1/conversation/event"
                            },
                            {
                              "name": "preLoginInitializationDataService",
                              "url": "https://localhost:4581/prgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            },
                            {
                              "name": "postLoginInitializationDataService",
                              "url": "https://localhost:4581/ftgw/digital/cognitive/mobile/v1/initialization/initializationData"
                            }
                          ]
                        }
                      ]
                    }
                  }
                }
            """.trimIndent()

            // A new Gson instance is built on each call, with the nullable adapter factory
            // registered. The parsed result then goes through pointAtServerSetting, so the
            // server-URL setting applies only to this built-in table.
            return GsonBuilder()
                .registerTypeAdapterFactory(NullableTypAdapterFactory())
                .create()
                .fromJson(ccpConfigJson, CcpConfiguration::class.java)
                .let(::pointAtServerSetting)
        } catch (exception: Exception) {
            // JSON syntax errors and file-not-found errors get a message that names
            // cognitiveInitializer.defaultBotConfigInit but does not attach the original
            // exception. Any other failure, including one from the URL rewrite, is wrapped with
            // its cause.
            when (exception) {
                is JsonSyntaxException ->
                    throw RuntimeException(
                        "Malformed Json detected in " +
                            cognitiveInitializer.defaultBotConfigInit,
                    )

                is FileNotFoundException ->
                    throw RuntimeException(
                        "The file, ${cognitiveInitializer.defaultBotConfigInit} does not exist in the assets directory",
                    )

                else ->
                    throw RuntimeException("Invalid initialization provided", exception)
            }
        }
    }
}
