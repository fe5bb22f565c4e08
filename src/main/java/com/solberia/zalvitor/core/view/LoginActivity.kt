package com.solberia.zalvitor.core.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.getSdkInstance
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.login.ui.LoginFieldState
import app.login.ui.LoginAuthScreenCallbacks
import app.login.ui.LoginCustomizations
import app.login.ui.LoginScreen
import app.session.AuthResponse2
import app.twofa.challenge.TwoFAScreen
import app.pridania.PridaniaDomainStore
import app.zalvitor.login.LoginState
import app.zalvitor.login.LoginViewModel2
import java.net.CookieHandler
import java.net.CookieManager

/**
 * Host screen of the sign-in module. The flows start it with a "ScreenType" extra (DEFAULT for
 * the login form) and optional "ActionType", "AutoBio", "StepUpLoa" and "instanceId" extras; the
 * flow's response goes back to the module, which hands it to whoever started the flow.
 */
class LoginActivity : ComponentActivity() {

    /** The extras a flow starts this screen with. */
    data class LoginParams(
        val screenType: String,
        val actionType: String?,
        val autoBio: Boolean,
        val stepUpLoa: String?,
        val instanceId: String?,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = LoginParams(
            screenType = intent.getStringExtra("ScreenType") ?: "DEFAULT",
            actionType = intent.getStringExtra("ActionType"),
            autoBio = intent.getBooleanExtra("AutoBio", true),
            stepUpLoa = intent.getStringExtra("StepUpLoa"),
            instanceId = intent.getStringExtra("instanceId"),
        )
        setContent {
            val loginViewModel = viewModel<LoginViewModel2>(factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel2(
                    useCases = FeatureRegistry.get<PridaniaDomainStore>(nameOf(PridaniaDomainStore::class.java)).bridge,
                    autoBio = params.autoBio,
                    resetCookies = { (CookieHandler.getDefault() as? CookieManager)?.cookieStore?.removeAll() },
                    intialStateProvider = { LoginState.LoginForm(false) },
                ) as T
            })
            val stateHolder = LoginFieldState(
                usernameValue = rememberSaveable { mutableStateOf("") },
                passwordValue = rememberSaveable { mutableStateOf("") },
                isMasked = rememberSaveable { mutableStateOf(true) },
                checkBoxValue = rememberSaveable { mutableStateOf(true) },
            )
            val onFlowComplete: suspend (AuthResponse2) -> Unit = { response ->
                getSdkInstance()?.dispatchResponse(response)
                finish()
            }
            LoginScreen(
                viewModel = loginViewModel,
                stateHolder = stateHolder,
                onFlowComplete = onFlowComplete,
                closeFlowCallback = { finish() },
                closeInstanceCallback = { finish() },
                navigateToPwr = {},
                navigateToPush = {},
                navigateToRegistration = {},
                render = LoginCustomizations(null, {}, { _, _ -> }, null, null),
                callbacks = LoginAuthScreenCallbacks(
                    twoFaScreen = { back, cancel, done -> TwoFAScreen(popToPrevious = back, onCancel = cancel, onStepUpComplete = done) },
                    svipScreen = { _, _, _ -> },
                    totpScreen = { _, _, _ -> },
                    veldeNorScreen = { _, _, _ -> },
                ),
            )
        }
    }
}
