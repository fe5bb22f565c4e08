/*
 * Assembles the FAConfig that the assistant web host needs, given a Capacitor Bridge. The host
 * supplies state flows and callbacks through the constructor. buildWebConfig combines them with
 * values from AppConfig, the container and the language manager. Some entries are lambdas that
 * read state when called, such as the current user session, host texts and status bar colors, so
 * later updates to those flows are seen. Others are fixed when the config is built: environment,
 * headers, HTTP client and suggestion mode. Private helpers build the headers and user agent, map
 * text keys and choose the HTTP client.
 */
package app.webhost

import android.content.Context
import android.os.Build
import analytics2.FeatureFlags
import app.assistant.FAConfig
import app.assistant.MessageKind
import app.assistant.SuggestMode
import app.assistant.UserSession
import app.assistant.WiWebMeta
import app.container.Container
import app.container.TypeKey
import com.solberia.hybrid.foundation.AppConfig
import com.solberia.network.NetworkCoreConfig
import com.getcapacitor.Bridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient

internal class WebHostLauncher(
    private val container: Container,
    private val coroutineScope: CoroutineScope,
    private val languageManager: LanguageManager,
    private val statusBarColorManager: ThemeColorProvider,
    private val wiWebMetaState: MutableStateFlow<WiWebMeta>,
    private val userSessionState: MutableStateFlow<UserSession>,
    private val textResourcesFlow: MutableStateFlow<LocalizedText>,
    private val isFeatureEnabled: (String) -> Boolean,
    private val handleDeeplink: (String, Context) -> Unit,
    private val hostAppLogger: (String, Map<String, String>) -> Unit,
    private val trackUserSession: () -> Unit,
    private val measurementData: ((List<String>, String, String?, Map<String, String>) -> Unit)?,
) {
    fun buildWebConfig(bridge: Bridge): FAConfig {
        // The empty errorLogger drops lookup failures, and a null featureFlags leads to
        // AUTO_SUGGEST below.
        val featureFlags = container.getOrLog(TypeKey<FeatureFlags>(), errorLogger = {})
        val context = bridge.activity.application
        // Production selects "prod" and any other build selects "xq1"; isDebug is the inverse of
        // the same check, so debug always goes with "xq1".
        val environment = if (AppConfig.isProduction()) "prod" else "xq1"
        val isDebug = AppConfig.isProduction().not()
        val language = languageManager.languageState
        val faConfiguration = languageManager.configurationState

        // A new flow is made on each call and holds the environment chosen at build time; nothing
        // in this class updates it afterwards.
        val environmentState = MutableStateFlow(environment)

        val httpClient = loadHttpClient()

        val headers = buildHeaders()

        // The "== true" comparison turns a null featureFlags into false.
        val useSmartSuggest = featureFlags?.contains(FEATURE_FLAG_SMART_SUGGEST) == true
        val suggestMode = if (useSmartSuggest) SuggestMode.SMART_SUGGEST else SuggestMode.AUTO_SUGGEST

        return FAConfig(
            application = context,
            scope = coroutineScope,
            okhttpClient = httpClient,
            starterHeaders = headers,
            currentEnvironment = environmentState,
            statusBarColor = { statusBarColorManager.getStatusBarColors() },
            userSessionState = userSessionState,
            hostTextResources = { resolveHostText(it) },
            userSuggestionType = suggestMode,
            wiWebMeta = wiWebMetaState,
            faConfiguration = faConfiguration,
            userPrefLanguage = language,
            isDebug = isDebug,
            isVoiceResponseFromServiceEnabled = false,
            isMicIconEnabled = true,
            isLiveChatEnabledByHost = true,
            isFeatureEnabledInLaunchDarkly = isFeatureEnabled,
            getCurrentUserSession = { userSessionState.value },
            sessionKeepAlive = { trackUserSession() },
            initCookies = { },
            clearCookies = { },
            webViewUserAgent = null,
            handleDeeplink = handleDeeplink,
            hostAppLogger = hostAppLogger,
            loadExperiences = false,
            measurementData = measurementData,
            shouldUseWelcomeMessageFromRemoteConfig = false,
        )
    }

    /**
     * For example, app name "Bank", version "5.2" and release "14" give "Northwind-Bank/5.2
     * Android/14". An empty version drops the "/5.2" part, giving "Northwind-Bank Android/14".
     */
    private fun buildUserAgent(): String {
        val config = AppConfig.config
        val appName = config.name
        val appVersion = config.appVersion
        val platform = "Android"
        val platformVersion = Build.VERSION.RELEASE

        return buildString {
            append("Northwind-")
            append(appName)
            if (appVersion.isNotEmpty()) {
                append("/")
                append(appVersion)
            }
            append(" ")
            append(platform)
            append("/")
            append(platformVersion)
        }
    }

    /**
     * All six headers are built once per buildWebConfig call from AppConfig, with no duplicate
     * keys.
     */
    private fun buildHeaders(): Map<String, String> {
        val config = AppConfig.config

        return buildMap {
            put("AppID", config.snowAppId)
            put("AppName", config.name)
            put("Version", config.appVersion)
            put("Content-Type", "application/json")
            put("User-Agent", buildUserAgent())
            put("X-Sub-Domain", "WI")
        }
    }

    private fun resolveHostText(hostTextKey: MessageKind): String? {
        // Reads the flow's current value on each call, so texts published after the config was
        // built are still used.
        val texts = textResourcesFlow.value

        return when (hostTextKey) {
            MessageKind.MESSAGE_TITLE -> texts.welcomeMessageTitle
            MessageKind.MESSAGE_BODY -> texts.welcomeMessageBody
            MessageKind.STARTER_QUESTION_HEADER -> texts.whereToStartMessage
            MessageKind.MESSAGE_LEGAL_DISCLOSURE -> texts.legalDisclosureTitle
            else -> null
        }
    }

    private fun loadHttpClient(): OkHttpClient {
        // Falls back to a plain client when the container has no network config.
        val networkCoreConfig = try {
            // The error callback rethrows, so a failed lookup reaches the catch and yields null.
            container.getOrLog(TypeKey<NetworkCoreConfig>()) { throw it }
        } catch (e: Exception) {
            null
        }

        // With no network config, this falls back to a new OkHttpClient with default settings.
        return networkCoreConfig?.okHttpClient ?: OkHttpClient()
    }

    internal companion object {
        /**
         * Key looked up in FeatureFlags to choose SMART_SUGGEST over AUTO_SUGGEST.
         */
        private const val FEATURE_FLAG_SMART_SUGGEST = "smart-Suggest-feature"
    }
}
