package app.veldedor.repo

import customer.model.UserRealm
import kotlinx.coroutines.flow.StateFlow

interface EligibilityStatus {
    /**
     * Reads each flag's current value once, so it does not update itself; true only when all four
     * are true.
     */
    val isValid: Boolean
        get() =
            with(receiver = this) {
                isIdentityVerified.value && isTaxVerified.value &&
                    isBiometricsPassed.value && isValidatorsPassed.value
            }
    val isIdentityVerified: StateFlow<Boolean>
    val isValidatorsPassed: StateFlow<Boolean>
    val isTaxVerified: StateFlow<Boolean>
    val isBiometricsPassed: StateFlow<Boolean>
    val planState: StateFlow<UserRealm?>
}
