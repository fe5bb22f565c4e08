/*
 * Declares the biometric login contract. Its queries combine device support with stored settings,
 * and its setters record the enrollment, enabled and dialog-shown flags.
 */
package biometric

import app.biometric.error.BiometricAvailability

interface BiometricState {
    fun isFingerprintSupported(): Boolean
    fun isFingerprintLoginEnabled(): Boolean
    fun setFingerprintDialogDisplayed(displayed: Boolean)
    fun isFaceEnrolled(): Boolean
    fun isFingerprintEnrolled(): Boolean
    fun isBiometricLoginAvailable(): Boolean
    fun setFingerprintEnrolled(enrolled: Boolean)
    fun setFaceEnrolled(enrolled: Boolean)
    fun updateEnrollment(enrolled: Boolean)
    fun shouldShowFingerprintEnroll(): Boolean
    /**
     * ignoreDialogShown lets a caller pick a state even after the settings dialog has been
     * recorded as displayed.
     */
    fun getBiometricState(ignoreDialogShown: Boolean): BiometricAvailability
    fun isFaceLoginEnabled(): Boolean
    fun setShouldFingerprintEnroll(shouldEnroll: Boolean)
}
