/*
 * Exposes the session timeout and notification preferences as a StateFlow of TimeoutState, loading
 * both from a preference store and writing user changes back. Collecting sessionState runs
 * monitorSession, which reads both preference accessors and moves the state from Loading to
 * Success with both values, or to Error. The two setters write to the store only while the state
 * is Success and the accessor lookup succeeds; in Loading or Error they record an exception
 * through the optional logger instead.
 */
package session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging2.AppLogger
import app.preference2.SuspendPreferenceStore
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import preference.PreferenceAccessor
import result2.CompletionResult
import sdk.access.getAppLogger
import sdk.access.getDomainUseCases
import timeout.TimeoutState
import kotlin.time.Duration.Companion.seconds

class SessionTimeoutViewModel(
    private val repository: SuspendPreferenceStore = getDomainUseCases().preferenceStore(),
    val flogger: AppLogger? = getAppLogger(),
) : ViewModel() {

    /**
     * Backing state written by monitorSession; the setters read it to decide whether a write is
     * allowed.
     */
    private val state = MutableStateFlow<TimeoutState>(TimeoutState.Loading)

    // Starts loading the preferences as soon as the first collector subscribes.
    val sessionState: StateFlow<TimeoutState> = state.onStart {
        // With WhileSubscribed, the upstream stops 30 seconds after the last subscriber leaves and
        // restarts on the next one, so onStart runs again and the preferences are reloaded.
        monitorSession()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(30.seconds.inWholeMilliseconds),
        initialValue = this.state.value
    )

    private fun monitorSession() {
        viewModelScope.launch {
            // Retries until the state is replaced without a concurrent change in between.
            while (true) {
                // Captured before the suspending loads, so that if state is replaced while they
                // run, the compare below fails and both preferences are read again.
                val expected = state.value
                val timeoutResult = loadTimeoutPreference()
                val notificationPreference = loadNotificationPreference()

                val result = when {

                    // getOrThrow cannot throw here because both results were checked as successes
                    // first.
                    timeoutResult.isSuccess && notificationPreference.isSuccess ->
                        TimeoutState.Success(
                            timeoutResult.getOrThrow().awaitEntry().value,
                            notificationPreference.getOrThrow().awaitEntry().value
                        )

                    else -> TimeoutState.Error
                }
                if (state.compareAndSet(expected, result)) break
            }
        }
    }

    private suspend fun loadNotificationPreference(): Result<PreferenceAccessor<Boolean>> {
        return repository.getDelegate(PreferenceIdentifier.SessionNotification)
    }

    private suspend fun loadTimeoutPreference(): Result<PreferenceAccessor<Int>> {
        return repository.getDelegate(PreferenceIdentifier.SessionTimeout)
    }


    fun setSessionTimeout(timeout: Int) {

        viewModelScope.launch {
            // The check uses the state at the time the coroutine runs, not when the setter was
            // called.
            when (state.value) {

                is TimeoutState.Success -> {
                    // The accessor is fetched again rather than cached; if the lookup fails,
                    // getOrNull skips the write without logging anything.
                    loadTimeoutPreference()
                        .getOrNull()
                        ?.applyResult(CompletionResult.success(timeout))
                }

                is TimeoutState.Loading, TimeoutState.Error ->
                    flogger?.recordException(IllegalStateException("SessionTimeoutViewModel: Cannot update session timeout value when state is not Success"))
            }
        }
    }

    fun setNotificationEnabled(enabled: Boolean) {
        viewModelScope.launch {

            when (state.value) {

                is TimeoutState.Success -> {
                    // As with the timeout setter, a failed accessor lookup drops the write
                    // silently.
                    loadNotificationPreference()
                        .getOrNull()
                        ?.applyResult(CompletionResult.success(enabled))
                }

                is TimeoutState.Loading, TimeoutState.Error ->
                    flogger?.recordException(IllegalStateException("SessionTimeoutViewModel: Cannot update session notification value when state is not Success"))
            }


        }

    }

}
