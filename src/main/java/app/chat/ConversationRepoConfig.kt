package app.chat

import android.app.Application
import app.assistant.UserSession
import cognitive.client.CognitiveSdkFacade
import com.solberia.fidelityassistant.presentation.model.FAConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Configuration for conversation repository
 *
 * @param [loadExperiences] Load experiences or not
 * @param [scope] Scope for conversation routine
 * @param [dispatchersProvider] Coroutines dispatchers
 */
data class ConversationRepoConfig(
    val cogFeature: CognitiveSdkFacade,
    val scope: CoroutineScope,
    val fAConfiguration: FAConfiguration = FAConfiguration(),
    val application: Application,
    val loadExperiences: Boolean = false,
    val dispatchersProvider: DispatchersProvider = DispatchersProvider(),
    val userSessionState: StateFlow<UserSession>,
    val isTest: Boolean = false,
    val isFeatureEnabled: (String) -> Boolean,
)
