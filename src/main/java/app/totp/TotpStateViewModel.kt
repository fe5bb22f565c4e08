/*
 * Declares the code entry contract. Observers read state, and submitCode takes the entered code,
 * the trusted device choice and the flow the code belongs to.
 */
package app.totp

import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.ViewModel

abstract class TotpStateViewModel : ViewModel() {
    abstract val state: StateFlow<TotpState>
    abstract fun onLoad()
    abstract fun  onCancel()
    abstract fun  onRetry()
    abstract fun submitCode(
        enteredCode: String,
        trustedDeviceChecked: Boolean,
        codeEntryType: AuthFlowType
    )
}
