package security.totp

import Xj.F_2
import Xj.P
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.state.Transition
import app.state.TransitionSource
import app.state.UiState

abstract class TotpViewModel : ViewModel() {
    abstract fun events(): P<UiState>
    abstract fun uiState(): F_2<TransitionSource>
    abstract fun dispatchAction(totpUiAction: Transition)

    companion object {
        // Builds TotpViewModelImpl with no arguments. Obtain it through ViewModelProvider so one
        // instance is kept per owner across configuration changes.
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                TotpViewModelImpl()
            }
        }
    }
}
