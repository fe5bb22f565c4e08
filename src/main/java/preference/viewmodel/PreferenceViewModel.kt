/*
 * Exposes the biometric login preference as a state flow and lets the UI toggle it. Collecting
 * state starts a refresh that fetches the preference and awaits its entry. It then publishes an
 * enrolled state holding the value, or an error state. The flow stays shared for 60 seconds after
 * the last subscriber leaves. showPreference fetches the same preference and sets its enabled
 * flag.
 */
package preference.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preference2.SuspendPreferenceStore
import app.security.preference.ToggleablePreference
import biometrics.BiometricsLoginState
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import sdk.access.getDomainUseCases

class PreferenceViewModel(
    private val repository: SuspendPreferenceStore = getDomainUseCases().preferenceStore()
) : ViewModel() {

    private val mutableState = MutableStateFlow<BiometricsLoginState>(BiometricsLoginState.LoadingState)

    val state = mutableState
        .onStart {
            // Runs each time upstream collection starts, so subscribing after the 60-second
            // timeout refreshes again.
            launchRefresh()
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(60_000),
            initialValue = mutableState.value,
        )

    private suspend fun fetchPreference(): ToggleablePreference? {
        val id = PreferenceIdentifier.Biometric
        // Yields null when the lookup fails or the delegate is not a ToggleablePreference.
        return repository.getDelegate(id).getOrNull() as? ToggleablePreference
    }

    private fun launchRefresh() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val preference = fetchPreference()
                val value = preference?.awaitEntry()?.value
                // A missing preference or entry both lead to ErrorState.
                if (value != null) {
                    mutableState.update {
                        BiometricsLoginState.UserEnrolledState(value)
                    }
                } else {
                    mutableState.update {
                        BiometricsLoginState.ErrorState
                    }
                }
            }
        }
    }

    fun showPreference(enabled: Boolean, context: Context) {
        viewModelScope.launch {
            val preference = fetchPreference()
            preference?.setEnabled(enabled, context)
        }
    }
}
