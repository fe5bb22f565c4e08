/*
 * Abstract MFA view-model contract that MfaViewModel implements: a StateFlow of MfaState plus
 * reset, enroll and confirm actions.
 */
package app.zalvitor.login

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class MfaViewModelBase : ViewModel() {
    abstract val stateFlow: StateFlow<MfaState>

    abstract fun resetMfaState()

    abstract fun enrollMfaToken(mfaTokenType: String)

    abstract fun showEnrollConfirm()
}
