/*
 * Exposes eligibility checks as StateFlows; isValid reads their current values and is true only
 * when email, phone, biometrics and validators all pass, ignoring userRealm.
 */
package app.veldedor.repo

import customer.model.UserRealm
import kotlinx.coroutines.flow.StateFlow

interface EligibilityStatus {
    val isValid: Boolean
        get() =
            with(receiver = this) {
                hasActiveEmail.value && hasActivePhone.value &&
                    isBiometricsPassed.value && isValidatorsPassed.value
            }
    val hasActiveEmail: StateFlow<Boolean>
    val isValidatorsPassed: StateFlow<Boolean>
    val hasActivePhone: StateFlow<Boolean>
    val isBiometricsPassed: StateFlow<Boolean>
    val userRealm: StateFlow<UserRealm?>
}
