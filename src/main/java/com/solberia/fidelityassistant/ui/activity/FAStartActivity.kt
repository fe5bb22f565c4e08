/*
 * Android activity that turns its launch extras into an FAIntents bundle and hosts the assistant's
 * Compose screen. attachBaseContext sets the locale before onCreate runs. onCreate reads the
 * extras, registers back handling, starts watching the session when the user starts logged in, and
 * sets the content. A feature flag picks the new or old main page, and a config flag picks a
 * compose container or plain setContent. The view model is built lazily from the "FAPageData"
 * extra, and each user interaction pings the session keep-alive.
 */
package com.solberia.fidelityassistant.ui.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import app.assistant.AppLanguage
import app.assistant.FAIntents
import app.assistant.getSessionHolder
import com.solberia.design.compose.Component
import com.solberia.design.compose.attachComposeContainer
import com.solberia.design.compose.pushIfEmpty
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import java.util.Locale
import kotlinx.coroutines.launch
import app.assistant.ui.FAMainPageUI
import app.assistant.ui.FANewMainPageUI
import app.suggest.ChatViewModel
import app.suggest.VirtualAssistantViewModelFactory

/*
 * Hosts the assistant's composable screens.
 */
class FAStartActivity : AppCompatActivity() {

    /**
     * Runs on first access of viewModel, so the intent must already be set. A missing "FAPageData"
     * extra falls back to "FA".
     */
    val viewModel: ChatViewModel by viewModels {
        // Bundle.getString with a default only covers a missing or null key, and the elvis
        // operator covers null extras. onCreate repeats this same "FA" fallback, so the two must
        // stay in sync.
        val pageData = intent?.extras?.getString(
            "FAPageData",
            "FA",
        ) ?: "FA"

        VirtualAssistantViewModelFactory(pageData, this)
    }

    /*
     * New UI feature flag is fetched once per activity.
     */
    private val newUiEnabled: Boolean by lazy {
        // Lazy means the flag is read on first composition, and a recreated activity reads it
        // again.
        getSessionHolder().faConfig.isFeatureEnabledInLaunchDarkly("Android-FidelityAssistantNewUI")
    }

    private fun setFAContent(intents: FAIntents) {
        // One lambda serves both hosting paths below, so the theme and the page choice stay the
        // same whichever path runs.
        val content = @Composable {
            viewModel.getConfig().appTheme {
                if (newUiEnabled) {
                    FANewMainPageUI(
                        faIntentsParams = intents,
                        faViewModel = viewModel,
                    )
                } else {
                    FAMainPageUI(
                        faIntentsParams = intents,
                        faViewModel = viewModel,
                    )
                }
            }
        }

        // The config, not the flag above, decides whether the UI goes into an attached compose
        // container or straight into setContent.
        if (viewModel.getConfig().shouldEnableComposeContainer) {
            val parent = attachComposeContainer(this)
            parent.pushIfEmpty {
                Component.create {
                    content()
                }
            }
        } else {
            setContent { content() }
        }
    }

    /**
     * Maps the raw 'eventInvocation' intent value to a analytics callCenterReason label
     */
    private fun toSourceLabel(rawInvocation: String?): String = when (rawInvocation) {
        "COMMON_QUESTION" -> "Search Box_Starter Question"
        "SUGGESTION_QUESTION", "RECENT_SEARCH_QUESTION" -> "Search Box_Question"
        "SEARCH_SUGGESTION" -> "Suggest"
        else -> "Utterance"
    }

    /**
     * Only a user who is logged in at launch is watched. A later logged-out emission clears the
     * chat before closing the assistant.
     */
    private fun observeSessionState(isLoggedIn: Boolean) {
        // Bind to lifecycle so observation is cancelled when the activity is destroyed
        if (!isLoggedIn) return
        lifecycleScope.launch {
            viewModel.getConfig().userSessionState.collect { session ->
                if (!session.isLoggedIn) {
                    viewModel.clearChat()
                    viewModel.closeAssistant(this@FAStartActivity)
                }
            }
        }
    }

    private fun registerBackHandler() {
        // Route back navigation through the view model
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Back press always goes to closeAssistant and never to the default finish.
                override fun handleOnBackPressed() {
                    viewModel.closeAssistant(this@FAStartActivity)
                }
            },
        )
    }

    /**
     * The flag may arrive as the string "true" or as a boolean true. getBoolean on a string value
     * returns the false default, so either form works.
     */
    private fun isResetRequested(): Boolean = intent?.extras?.getString("resetFA") == "true" ||
        intent?.extras?.getBoolean("resetFA", false) ?: false

    /**
     * Resets the app context so the activity uses the language provided by the FA module.
     */
    override fun attachBaseContext(newBase: android.content.Context) {
        val sessionLanguage =
            getSessionHolder().faConfig.userPrefLanguage.value
        // Spanish maps to "es". Any other value, including null, falls back to English.
        val locale = when (sessionLanguage) {
            AppLanguage.SPANISH -> Locale.forLanguageTag("es")
            else -> Locale.ENGLISH
        }
        // The configuration is copied so newBase's own configuration stays unchanged.
        val config = android.content.res.Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, "RECENT_SEARCH_QUESTION" gives "Search Box_Question", and a missing extra
        // gives "Utterance".
        val callCenterReasonValue = toSourceLabel(intent?.extras?.getString("eventInvocation"))
        // "utterance" wins, and "va_intent_params" is read only when "utterance" is absent.
        val prefilledInput =
            intent?.extras?.getString("utterance")
                ?: intent?.extras?.getString("va_intent_params")
        val resetViewModels = isResetRequested()
        val pageData = intent?.extras?.getString("FAPageData", "FA") ?: "FA"
        val finishActivityCallBack: (FAStartActivity) -> Unit = { faStartActivity -> faStartActivity.finish() }
        val additionalLogData = InvocationPageDetails(
            suggestedValue = intent?.extras?.getString("suggestedValue"),
            eventLocation = intent?.extras?.getString("eventLocation"),
            eventInvocation = callCenterReasonValue,
        )
        val intentsWrapper = FAIntents(
            prefilledInput = prefilledInput,
            resetViewModels = resetViewModels,
            pageData = pageData,
            finishActivityCallBack = finishActivityCallBack,
            defaultSuggestionsLoggingDetails = additionalLogData,
        )
        // The utterance is already captured above. Removing it means a later onCreate on this same
        // intent, such as after recreation, no longer prefills it. "va_intent_params" stays in the
        // intent.
        intent.removeExtra("utterance")
        registerBackHandler()
        // This is the first viewModel access in onCreate, so it builds the view model here. The
        // login state is a one-time snapshot.
        val isLoggedIn = viewModel.getConfig().userSessionState.value.isLoggedIn
        observeSessionState(isLoggedIn = isLoggedIn)
        enableEdgeToEdge()
        setFAContent(intentsWrapper)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // The safe call makes this do nothing when no keep-alive callback is set.
        getSessionHolder().faConfig.sessionKeepAlive?.invoke()
    }
}
