/*
 * Bridges a Capacitor host to the assistant module: attach stores the bridge context, builds a
 * LanguageManager and then registers an AssistantSessionHolder in the shared container. Host calls
 * such as applyConfig, updateLoginState and updateClientId write into three state flows that the
 * WebHostLauncher holds. Its callbacks (deeplinks, logging, session tracking, feature checks)
 * point back into this class. attach must run before launchAssistant or isFeatureEnabled, because
 * context, languageManager and container are lateinit and set only there.
 */
package app.webhost

import android.content.Context
import app.assistant.AssistantSessionHolder
import app.assistant.launch
import app.assistant.UserSession
import app.assistant.WiWebMeta
import app.assistant.createSessionHolder
import app.container.Container
import app.container.TypeKey
import app.container.add
import app.container.sharedContainer
import app.events.EventBus
import app.logging3.FanOutLogger
import analytics2.FeatureFlags
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import com.solberia.hybrid.foundation.LoggerSetup
import com.getcapacitor.Bridge
import com.getcapacitor.JSObject
import featureflags.WebEventType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class AssistantFeature {
    private lateinit var context: Context
    private val coroutineScope = MainScope()
    private val colorProvider = ThemeColorProvider()
    /**
     * Starts as a default LocalizedText and is reset to one whenever applyConfig gets no labels.
     */
    private val configurationState = MutableStateFlow(LocalizedText())
    /**
     * Starts logged in with an empty identifier until the host reports otherwise.
     */
    private val loginState = MutableStateFlow(UserSession(true, ""))
    private val clientIdState = MutableStateFlow(WiWebMeta())
    private var deeplinkCallback: ((String) -> Unit)? = null
    /**
     * Defaults to a no-op. The launcher receives whatever function this holds when initialize
     * runs.
     */
    private var analyticsCallback: (List<String>, String, String?, Map<String, String>) -> Unit =
        ::ignoreAnalytics
    private lateinit var languageManager: LanguageManager
    private lateinit var container: Container

    /**
     * Gives null both for a missing key and for an empty string, so blank labels count as absent.
     */
    private fun readNonEmpty(textResource: JSObject, key: String): String? {
        return textResource.getString(key).takeIf { it.orEmpty().isNotEmpty() }
    }

    fun attach(bridge: Bridge) {
        // The context must be set before LanguageManager is built, and languageManager must exist
        // before initialize calls refreshConfiguration.
        context = bridge.context
        languageManager =
            LanguageManager(
                context = context,
                coroutineScope = coroutineScope,
                onLanguageChanged = ::ignoreLanguage,
            )
        initialize(bridge)
    }

    /**
     * A null data object clears the client id and resets every label. For example, labels
     * {"welcomeMessageTitle":"Hi","welcomeMessageBody":""} yield title "Hi" and null for the other
     * three.
     */
    fun applyConfig(data: JSObject?) {
        val labels = data?.getJSObject("labels")
        val userInfo = data?.getJSObject("userInfo")
        updateClientId(userInfo?.let { readNonEmpty(it, "clientId") })
        configurationState.value =
            if (labels == null || labels.length() <= 0) {
                LocalizedText()
            } else {
                LocalizedText(
                    welcomeMessageTitle = readNonEmpty(labels, "welcomeMessageTitle"),
                    welcomeMessageBody = readNonEmpty(labels, "welcomeMessageBody"),
                    whereToStartMessage = readNonEmpty(labels, "whereToStartMessage"),
                    legalDisclosureTitle = readNonEmpty(labels, "legalDisclosureTitle"),
                )
            }
    }

    fun updateLoginState(isLoggedIn: Boolean, userIdentifier: String = "") {
        // Replaces the whole session, so omitting userIdentifier sets it back to "".
        loginState.update { UserSession(isLoggedIn, userIdentifier) }
    }

    fun setDeeplinkCallback(callback: (String) -> Unit) {
        deeplinkCallback = callback
    }

    fun updateClientId(requestClientId: String?) {
        // copy keeps every other WiWebMeta field and changes only clientId.
        clientIdState.update { it.copy(clientId = requestClientId) }
    }

    /**
     * Reports the outcome as "success" or "error" instead of throwing. It also marks the user as
     * logged in with an empty identifier, replacing any identifier set earlier.
     */
    fun launchAssistant(): String {
        return try {
            updateLoginState(true)
            // Fails early when the container has not been initialized yet.
            container
            launch(
                context = context,
                userUtterance = null,
                resetConservation = false,
                page = "FA",
                suggestedValue = null,
            )
            "success"
        } catch (throwable: Throwable) {
            logError("Failed to launch VA", throwable)
            "error"
        }
    }

    private fun initialize(bridge: Bridge) {
        // Assigned before the try block, so container is set even when the launcher or session
        // setup fails.
        container = LoggerSetup.container
        try {
            languageManager.refreshConfiguration()
            // The launcher is given the state flow objects, not their current values. Later writes
            // from applyConfig and the other setters therefore land in flows the launcher already
            // holds.
            val launcher =
                WebHostLauncher(
                    container = container,
                    coroutineScope = coroutineScope,
                    languageManager = languageManager,
                    statusBarColorManager = colorProvider,
                    wiWebMetaState = clientIdState,
                    userSessionState = loginState,
                    textResourcesFlow = configurationState,
                    isFeatureEnabled = ::isFeatureEnabled,
                    handleDeeplink = ::handleDeeplink,
                    hostAppLogger = ::hostAppLogger,
                    trackUserSession = ::trackUserSession,
                    measurementData = analyticsCallback,
                )
            val assistantSessionHolder = createSessionHolder(launcher.buildWebConfig(bridge))
            // Registers the holder under its type key. Any exception is recorded and swallowed, so
            // nothing is registered and attach still returns normally.
            sharedContainer.add(
                TypeKey(AssistantSessionHolder::class),
                {},
                { assistantSessionHolder },
            )
        } catch (throwable: Throwable) {
            logError("Failed to initialize FAFeature in Container", throwable)
        }
    }

    fun trackUserSession() {
        // Emits one CHAT_VIEW_TOUCH event with no payload on each call.
        EventBus.emitTyped(WebEventType.CHAT_VIEW_TOUCH, null)
    }

    fun handleDeeplink(url: String, context: Context) {
        // The activity is finished before the URL is forwarded. With no callback set, the URL is
        // dropped but the activity still closes.
        if (context is FAStartActivity) {
            context.finish()
        }
        deeplinkCallback?.invoke(url)
    }

    fun hostAppLogger(message: String, data: Map<String, String>?) {
        // Wraps the message in an Exception so it goes through the exception recorder. A null map
        // becomes an empty one.
        FanOutLogger.recordException(Exception(message), data.orEmpty())
    }

    fun isFeatureEnabled(key: String): Boolean {
        // Live chat and auto-suggest are always on; other keys are looked up in the feature flags.
        return when (key) {
            "Android-VA_LiveChat" -> true
            "Android-CogAutoSuggest" -> true
            else -> {
                val featureFlags = container.getOrLog(TypeKey(FeatureFlags::class)) {}
                // A FeatureFlags entry missing from the container gives false.
                featureFlags?.contains(key) ?: false
            }
        }
    }

    private fun logError(message: String, throwable: Throwable) {
        // Every error is tagged with the same error code and ERROR level. Only the message and
        // throwable differ.
        FanOutLogger.recordException(
            throwable,
            mapOf(
                "errorCode" to "NB_FIDASSISTANT_ERROR",
                "errorMessage" to message,
                "logLevel" to "ERROR",
            ),
        )
    }

    /**
     * Passed as the language-change callback, so changes trigger only the configuration reload.
     */
    private fun ignoreLanguage(language: String) {}

    /**
     * Default analytics sink that discards every argument.
     */
    private fun ignoreAnalytics(
        secs: List<String>,
        page: String,
        s: String?,
        additionalContextData: Map<String, String>,
    ) {}
}
