/*
 * Runs the MFA enrollment check and then the enrollment itself for a screen observing stateFlow.
 * enrollMfaToken queries preference status on the IO dispatcher, and only a PreferenceNotEnrolled
 * result chains into startEnrollment, which asks the repository to SET challengeNewDevice. Each
 * step sets Loading first and refreshes the session context once the call returns, whether it
 * failed or not. The flow then ends in MFAEnrollConfirm or MFANotEnrolled. Sensor data and the
 * session tag are read through injectable suppliers.
 */
package app.zalvitor.login

import androidx.lifecycle.viewModelScope
import app.auth.ZalviTorManager
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.zalvitor.support.TmxProfilingManager
import app.session.ResponseStatus
import app.sensor.SensorDataUtils
import app.trusteddevice.PridaniaAuthRepository
import authentication.AuthManager
import com.solberia.pridania.domain.model.PreferenceStatus
import com.solberia.pridania.domain.model.UserPreferenceRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MfaViewModel(
    private val pridaniaUseCases: PridaniaAuthRepository = run {
        val domainStore =
            FeatureRegistry.get<PridaniaDomainStore>(nameOf(PridaniaDomainStore::class.java))
        domainStore.bridge
    },
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val getBAPData: () -> String = ::getDefaultBapData,
    private val bioContext: () -> String = ::getDefaultBioContext,
    private val threatMetrix: TmxProfilingManager = TmxProfilingManager()
) : MfaViewModelBase() {
    // Starts as Loading, so observers see Loading until resetMfaState, showEnrollConfirm or an
    // enrollment result replaces it.
    private val mutableState = MutableStateFlow<MfaState>(MfaState.Loading)
    override val stateFlow: StateFlow<MfaState> = mutableState.asStateFlow()

    override fun resetMfaState() {
        mutableState.value = MfaState.Idle
    }

    override fun enrollMfaToken(mfaTokenType: String) {
        mutableState.value = MfaState.Loading
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                // runCatching turns any exception thrown by the repository call into a failure
                // result, which ends in MFANotEnrolled(Complete).
                runCatching {
                    pridaniaUseCases.getPreferenceStatusRequest(null, getBAPData(), mfaTokenType).runSuspend()
                }
            }
            // Runs back in viewModelScope after withContext returns, for success and failure
            // alike, before the state is updated.
            ZalviTorManager.updateSessionContext(bioContext())
            result
                .onFailure {
                    mutableState.value = MfaState.MFANotEnrolled(ResponseStatus.Complete)
                }
                .onSuccess {
                    // Any status other than PreferenceNotEnrolled is reported as
                    // MFANotEnrolled(Complete) instead of starting enrollment.
                    if (it == PreferenceStatus.PreferenceNotEnrolled) {
                        startEnrollment()
                    } else {
                        mutableState.value =
                            MfaState.MFANotEnrolled(ResponseStatus.Complete)
                    }
                }
        }
    }

    override fun showEnrollConfirm() {
        mutableState.value = MfaState.MFAEnrollConfirm(ResponseStatus.Complete)
    }

    // Second step, reached only from enrollMfaToken; sessionId receives the sensor-data string
    // from getBAPData.
    private fun startEnrollment() {
        mutableState.value = MfaState.Loading
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                runCatching {
                    pridaniaUseCases.getUserPreferenceStatus(
                        request = UserPreferenceRequest(
                            action = "SET",
                            value = "challengeNewDevice"
                        ),
                        tmxDetails = null,
                        sessionId = getBAPData()
                    ).runSuspend()
                }
            }
            ZalviTorManager.updateSessionContext(bioContext())
            result
                .onSuccess {
                    // Only PreferenceEnrolled confirms enrollment; every other status and any
                    // failure fall to MFANotEnrolled.
                    if (it == PreferenceStatus.PreferenceEnrolled) {
                        mutableState.value =
                            MfaState.MFAEnrollConfirm(ResponseStatus.Complete)
                    } else {
                        mutableState.value =
                            MfaState.MFANotEnrolled(ResponseStatus.Complete)
                    }
                }
                .onFailure {
                    mutableState.value = MfaState.MFANotEnrolled(ResponseStatus.Complete)
                }
        }
    }

    companion object {
        private fun getDefaultBapData(): String {
            return SensorDataUtils.getSensorData()
        }
        private fun getDefaultBioContext(): String {
            val authManager = FeatureRegistry.get<AuthManager>(nameOf(AuthManager::class.java))
            // Returns an empty string when AuthManager has no current session tag.
            return authManager.currentSessionTag().orEmpty()
        }

    }
}
