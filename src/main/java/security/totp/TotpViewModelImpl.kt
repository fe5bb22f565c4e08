/*
 * Drives a TOTP enrollment screen from a consent preference that it resolves through the domain
 * use cases. Every preference operation goes through performPreferenceAction, which resolves a
 * fresh delegate from _preferenceFlow and runs one suspend action against it. UI actions come in
 * through dispatchAction. Challenge-state changes from the delegate are turned into UiState
 * updates, dialog flags or one-shot events for the host. All state writes go to _state, which
 * uiState exposes.
 */
package security.totp

import androidx.lifecycle.viewModelScope
import app.di2.SecurityCenterDomainUseCases
import app.logging2.AppLogger
import app.security.preference.ConsentPreference
import app.state.Transition
import app.state.TransitionSource
import app.state.UiState
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import result2.ChallengeState
import sdk.access.getAppLogger
import sdk.access.getDomainUseCases

public class TotpViewModelImpl(private val domain: SecurityCenterDomainUseCases = getDomainUseCases(), private val logger: AppLogger? = getAppLogger()) : TotpViewModel() {

    private val _state = MutableStateFlow<UiState>(UiState.Loading)

    /**
     * Sharing stays active for 5 seconds after the last subscriber leaves, and it starts from
     * whatever _state holds at construction, which is Loading.
     */
    override val uiState: StateFlow<UiState> = _state.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), _state.value)

    /**
     * One slot of extra buffer lets an emit return without suspending when no collector is ready
     * to take a single pending event.
     */
    private val _events = MutableSharedFlow<TransitionSource>(extraBufferCapacity = 1)

    override val events: SharedFlow<TransitionSource> = _events.asSharedFlow()

    private val _preferenceFlow =
        flow {
            // A failed lookup from getOrThrow, or a delegate that is not a ConsentPreference,
            // throws here and is handled by the catch below.
            val delegate = domain.preferenceStore().getDelegate(PreferenceIdentifier.TotpStatus).getOrThrow() as ConsentPreference
            emit(delegate)
        }.catch {
            // A failure ends the flow without emitting anything, so the pending action never runs
            // and the screen shows a non-retryable error instead.
            _state.emit(UiState.Error(canRetry = false))
            logger?.recordException(IllegalStateException("Failed to resolve TOTP Delegate"))
        }

    /**
     * Each call resolves its own delegate and runs concurrently, so observation is not guaranteed
     * to start before the load.
     */
    init {
        observePreferenceDelegate()
        loadPreference()
    }

    /**
     * Idle and Pending both clear the dialog flags, but Idle resets the delegate while Pending
     * saves false.
     */
    override fun dispatchAction(totpUiAction: Transition) {
        when (totpUiAction) {
            is Transition.RequestTransition -> setPreferenceValue(totpUiAction.toValue)
            Transition.Idle -> {
                refreshPreference()
                resetStateFlags()
            }
            Transition.Pending -> {
                disablePreference()
                resetStateFlags()
            }
            Transition.Dismiss -> loadPreference(true)
        }
    }

    private fun resetStateFlags() {
        // Only a Success state carries dialog flags, so Loading and Error are left unchanged.
        val currentState = _state.value as? UiState.Success ?: return
        viewModelScope.launch {
            _state.emit(
                UiState.Success(
                    isUserEnrolled = currentState.isUserEnrolled,
                    isConfirmDisconnectDialogVisible = false,
                    isDisconnectSuccessDialogVisible = false,
                ),
            )
        }
    }

    // Runs the action once, against the first resolved delegate.
    private fun performPreferenceAction(action: suspend (ConsentPreference) -> Unit) = _preferenceFlow.map(action).take(1).launchIn(viewModelScope)

    private fun loadPreference(isRetry: Boolean = false) = performPreferenceAction { delegate ->
        _state.emit(UiState.Loading)
        // With no default the retry flag is the inverse of isRetry: true for the init call, false
        // after Dismiss.
        val default = delegate.defaultValue() ?: return@performPreferenceAction _state.emit(UiState.Error(canRetry = !isRetry))
        delegate.awaitEntry().setValue(default)
        _state.emit(UiState.Success(isUserEnrolled = default))
    }

    private fun disablePreference() = performPreferenceAction { delegate -> delegate.save(false) }
    private fun enablePreference() = performPreferenceAction { delegate -> delegate.save(true) }
    private fun setPreferenceValue(value: Boolean) = performPreferenceAction { delegate -> delegate.update(value) }
    private fun refreshPreference() = performPreferenceAction { delegate -> delegate.reset() }

    private suspend fun handleEditState(editState: ChallengeState) {
        when (editState) {
            is ChallengeState.Complete<*> -> handleEditResult(editState)
            is ChallengeState.ChallengeRequested<*> -> {
                // Any value other than Boolean true, including null, counts as false. A disable
                // first shows the confirmation dialog, while an enable is saved at once.
                val value = editState.toValue as? Boolean == true
                if (!value) showConfirmDisconnectDialog() else enablePreference()
            }
            is ChallengeState.ChallengeSubmitted<*> -> {
                val value = editState.toValue as? Boolean == true
                // The host receives a freshly resolved delegate together with the target value.
                performPreferenceAction { delegate -> _events.emit(TransitionSource.DelegatedTransition(delegate, value)) }
            }
            ChallengeState.None -> Unit
        }
    }

    private fun handleEditResult(editState: ChallengeState.Complete<*>) {
        // A failed result takes precedence over its value. For example, a success holding true
        // becomes enrolled with no dialogs, and a success holding false or a non-Boolean clears
        // enrollment and shows the disconnect-success dialog.
        val isError = editState.toResult().isFailure
        val success = editState.toResult().getOrNull() as? Boolean ?: false
        // The reset runs in its own launched collection, so it is not ordered against the state
        // emit below.
        refreshPreference()
        viewModelScope.launch {
            _state.emit(
                when {
                    isError -> UiState.Error(canRetry = true)
                    success -> UiState.Success(isUserEnrolled = true, isConfirmDisconnectDialogVisible = false, isDisconnectSuccessDialogVisible = false)
                    else -> UiState.Success(isUserEnrolled = false, isConfirmDisconnectDialogVisible = false, isDisconnectSuccessDialogVisible = true)
                },
            )
        }
    }

    public fun showConfirmDisconnectDialog() {
        val currentState = _state.value as? UiState.Success
        viewModelScope.launch {
            // Without a Success state to copy, the dialog request becomes a non-retryable error.
            _state.emit(currentState?.copy(isConfirmDisconnectDialogVisible = true) ?: UiState.Error(canRetry = false))
        }
    }

    /**
     * Calling stateIn with a scope suspends until the first state arrives and keeps collecting in
     * viewModelScope afterwards, so observation outlives this one-shot action.
     */
    private fun observePreferenceDelegate() = performPreferenceAction { preference ->
        preference
            .state
            .onEach { handleEditState(it) }
            .stateIn(viewModelScope)
    }
}
