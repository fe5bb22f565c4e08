/*
 * Gathers everything the assistant takes from its host app into one immutable data class: the
 * Application, the HTTP client, state flows for environment, session, configuration and language,
 * and the UI and service hooks. Six parameters have no default and must be supplied. The rest fall
 * back to the no-op objects in this package, to null, or to fixed values. Consumers read the flows
 * for current values and call the function-typed members as callbacks. Because it is a data class,
 * copy() keeps the current values and does not re-run the defaults.
 */
package app.assistant

import android.app.Application
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.accountfilter.CookieSyncHelper
import app.chat2.ExperienceAppModel
import app.logging2.SettingsStore
import app.support.AutoSuggestions
import app.webview.CommonWebViewConfig
import cognitive.client.CognitiveSdkFacade
import com.solberia.fidelityassistant.presentation.model.FAConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient

/**
 * Default expressions run once per construction, in order. getCurrentUserSession wraps the
 * userSessionState passed just before it. The cookie hooks call CookieSyncHelper.getInstance()
 * when the config is built, not when the hook runs. scope gets a new MainScope whenever none is
 * passed. sessionKeepAlive, hostAppLogger, measurementData, additionalBackAction, cogFeature,
 * wiWebMeta, webViewConfig and faDataStore default to null, so readers must null-check them.
 */
data class FAConfig(
    val application: Application,
    val scope: CoroutineScope = MainScope(),
    val okhttpClient: OkHttpClient,
    val starterHeaders: Map<String, String> = emptyMap(),
    val currentEnvironment: StateFlow<String>,
    val hostImageResources: (WelcomeKind) -> Int? = NoOpImageResources,
    val statusBarColor: () -> ComposeContainerComponent? = NoOpCallbackDefault,
    val userSessionState: StateFlow<UserSession>,
    val hostTextResources: (MessageKind) -> String? = NoOpTextResources,
    val userSuggestionType: SuggestMode = SuggestMode.SMART_SUGGEST,
    val cogFeature: CognitiveSdkFacade? = null,
    val wiWebMeta: StateFlow<WiWebMeta>? = null,
    val faConfiguration: StateFlow<FAConfiguration>,
    val shouldEnableComposeContainer: Boolean = false,
    val webViewConfig: CommonWebViewConfig? = null,
    val userPrefLanguage: StateFlow<AppLanguage> = MutableStateFlow(AppLanguage.ENGLISH),
    val shouldHideCacheComponent: Boolean = false,
    val isDebug: Boolean = false,
    val hostBaseUrl: String = "https://www.host.example",
    val appTheme: @Composable (@Composable () -> Unit) -> Unit = FAConfigDefaults.appTheme,
    val hostExperienceComponent: (ExperienceAppModel, Composer, Int) -> Boolean = DefaultHostExperience,
    val isVoiceResponseFromServiceEnabled: Boolean = true,
    val isMicIconEnabled: Boolean = true,
    val isLiveChatEnabledByHost: Boolean = false,
    val isFeatureEnabledInLaunchDarkly: (String) -> Boolean,
    val shouldStarterOptionsEnabled: Boolean = false,
    val getCurrentUserSession: suspend () -> UserSession? = SessionFetcher(userSessionState),
    val sessionKeepAlive: (() -> Unit)? = null,
    val initCookies: () -> Unit = CookieInitializer(CookieSyncHelper.getInstance()),
    val clearCookies: () -> Unit = CookieClearer(CookieSyncHelper.getInstance()),
    val webViewUserAgent: String? = null,
    val handleDeeplink: (url: String, context: Context) -> Unit = { _, _ -> noOpDeeplink() },
    val hostAppLogger: ((screenName: String, extraParams: Map<String, String>) -> Unit)? = null,
    val loadExperiences: Boolean = true,
    val measurementData: ((queue: List<String>, stepName: String, optionText: String?, variables: Map<String, String>) -> Unit)? = null,
    val autoSuggestionService: suspend (query: String, param: Map<String, Map<String, String>>, count: Int) -> AutoSuggestions = AutoSuggestFetcher(),
    val additionalBackAction: (() -> Unit)? = null,
    val userSessionBasedHeaders: suspend (userSession: UserSession) -> Map<String, String>? = FakeAutoSuggestFetcher(),
    val faDataStore: SettingsStore? = null,
    val externalSessionId: () -> String? = NoOpCallback,
    val shouldUseWelcomeMessageFromRemoteConfig: Boolean = true,
    val logOut: () -> Unit = { noOpAction() }
) {
    // Private targets for the default handleDeeplink and logOut lambdas, reachable only from
    // inside this class.
    companion object {
        /**
         * Empty, so a config built without logOut does nothing when logout is requested.
         */
        private fun noOpAction() {}

        /**
         * Target of the default handleDeeplink lambda, which discards both the url and the
         * context.
         */
        private fun noOpDeeplink() {}
    }
}
