/*
 * Defines the TOTP screen's view model contract: a UiState stream for rendering, a separate events
 * flow, and dispatchAction for incoming Transition actions.
 */
package security.totp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.state.Transition
import app.state.TransitionSource
import app.state.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class TotpViewModel : ViewModel() {
    abstract val uiState: StateFlow<UiState>
    abstract val events: Flow<TransitionSource>
    abstract fun dispatchAction(totpUiAction: Transition)

    companion object {
        // The initializer reads nothing from the creation extras, so each instance is built by the
        // no-argument TotpViewModelImpl constructor.
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                TotpViewModelImpl()
            }
        }
    }
}
