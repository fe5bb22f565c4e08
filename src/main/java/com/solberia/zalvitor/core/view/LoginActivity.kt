package com.solberia.zalvitor.core.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.auth.AppComponent
import app.auth.destination.ZalviTorNavigation
import app.auth.getSdkInstance
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.session.ResponseStatus
import kotlinx.coroutines.launch

/**
 * Host screen of the sign-in module. The flows start it with a "ScreenType" extra (DEFAULT for
 * the login form) and optional "ActionType", "AutoBio", "StepUpLoa", "instanceId" and "nurMap" extras; the
 * flow's response goes back to the module, which hands it to whoever started the flow; a flow the
 * user leaves answers Cancelled.
 */
class LoginActivity : ComponentActivity() {

    /** The extras a flow starts this screen with. */
    data class LoginParams(
        val screenType: String,
        val actionType: String,
        val autoBio: Boolean,
        val stepUpLoa: String?,
        val instanceId: String,
        val nurMap: HashMap<String, String>? = null,
    )

    companion object {
        /** Whether the signed-in session holds biometrics; a removal of the enrolment clears it. */
        var sessionActive: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = LoginParams(
            screenType = intent.getStringExtra("ScreenType") ?: "DEFAULT",
            actionType = intent.getStringExtra("ActionType") ?: "",
            autoBio = intent.getBooleanExtra("AutoBio", true),
            stepUpLoa = intent.getStringExtra("StepUpLoa"),
            instanceId = intent.getStringExtra("instanceId") ?: "",
            nurMap = intent.getSerializableExtra("nurMap") as? HashMap<String, String>,
        )
        // The module draws its screens in the theme it was initialised with.
        val theme = (FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent).zalviTorConfig!!.theme
        setContent {
            theme {
                ZalviTorNavigation(
                    navController = rememberNavController(),
                    savedUsername = "",
                    startDestinationParameters = params,
                    isUsernameSaved = false,
                    onFlowComplete = { response ->
                        getSdkInstance()?.dispatchResponse(response)
                        finish()
                    },
                    onCloseInstance = { finish() },
                    onCloseFlow = { finish() },
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A flow the user leaves answers Cancelled; after a flow's own answer the module holds no handler.
        if (isFinishing) lifecycleScope.launch { getSdkInstance()?.dispatchResponse(ResponseStatus.Cancelled) }
    }
}
