/*
 * Defines the enrollment view model that screens use: they observe the state and biometric-enabled
 * flows, and drive enrollment through the start, retry, cancel and support-setting calls.
 */
package app.biometric

import androidx.lifecycle.ViewModel
import app.biometric.error.BiometricAvailability
import kotlinx.coroutines.flow.StateFlow

abstract class BioEnrollViewModel : ViewModel() {

    abstract val state: StateFlow<BioEnrollState>

    abstract fun startTotpEnroll()
    abstract fun startBioEnroll()
    abstract fun retryEnroll()
    abstract fun cancelEnroll()
    abstract fun setBiometricSupport(biometricSupport: BiometricAvailability)

    abstract val bioEnabled: StateFlow<Boolean>
}
