/*
 * Answers biometric login questions by combining the support value fixed at construction with
 * flags held in PreferenceStore, and writes those flags when enrollment changes. updateEnrollment
 * fans one boolean out to the enabled, enrolled and dialog-shown setters chosen by that support
 * value. getBiometricState reads the same flags back to pick a state. Only fingerprint.enrolled is
 * also mirrored into the authenticator's encrypted prefs.
 */
package biometric

import app.auth.ZalviTorManager
import app.biometric.error.BiometricAvailability
import security.prefs.PreferenceStore

/**
 * Device support is fixed when the object is built. The encrypted prefs are written only when
 * zalviTorAuthenticator is non-null.
 */
internal class BiometricStateImpl(
    private val biometricSupport: BiometricAvailability,
    private val repository: PreferenceStore,
    private val zalviTorAuthenticator: ZalviTorManager?
) : BiometricState {

    /**
     * Face counts as supported for both the face-only value and the combined value.
     */
    private fun hasFaceSupport(): Boolean {
        return biometricSupport == BiometricAvailability.SUPPORT_VERIFIED_FACE ||
                biometricSupport == BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT_AND_FACE
    }

    /**
     * Matches only the fingerprint-only value, so on a SUPPORT_VERIFIED_FINGERPRINT_AND_FACE
     * device isFingerprintLoginEnabled stays false whatever the stored setting, and login there
     * depends on the face checks.
     */
    override fun isFingerprintSupported(): Boolean {
        return biometricSupport == BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT
    }

    override fun isFingerprintLoginEnabled(): Boolean {
        return isFingerprintSupported() && repository.isFingerprintEnabled()
    }

    override fun setFingerprintDialogDisplayed(displayed: Boolean) {
        repository.putFlag("fingerprint.settings.dialog.has.been.displayed", displayed)
    }

    override fun isFaceEnrolled(): Boolean {
        return repository.getFlag("face.enrolled", false)
    }

    override fun isFingerprintEnrolled(): Boolean {
        return repository.getFlag("fingerprint.enrolled", false)
    }

    /**
     * All three parts must hold, and the last one reads fingerprint.enrolled even on a face-only
     * device. For example, face support with face enabled but that flag false gives false.
     */
    override fun isBiometricLoginAvailable(): Boolean {
        return (hasFaceSupport() || isFingerprintSupported()) &&
                (isFingerprintLoginEnabled() || isFaceLoginEnabled()) &&
                isFingerprintEnrolled()
    }

    /**
     * The encrypted copy is skipped when there is no authenticator or it returns no prefs, and
     * apply() commits that copy asynchronously. The repository flag is written in every case.
     */
    override fun setFingerprintEnrolled(enrolled: Boolean) {
        val prefs = zalviTorAuthenticator?.getEncryptedPrefs()
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putBoolean("fingerprint.enrolled", enrolled)
            editor.apply()
        }
        repository.putFlag("fingerprint.enrolled", enrolled)
    }

    override fun setFaceEnrolled(enrolled: Boolean) {
        repository.putFlag("face.enrolled", enrolled)
    }

    /**
     * Each setter in the chosen branch gets the same boolean, so disabling also clears the
     * dialog-shown flag. NO_ENROLLED_FINGERPRINTS takes the face branch and writes both face and
     * fingerprint values, while any other support value leaves storage untouched.
     */
    override fun updateEnrollment(enrolled: Boolean) {
        when (biometricSupport) {
            BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT -> {
                setFingerprintEnabled(enrolled)
                setFingerprintEnrolled(enrolled)
                setFingerprintDialogDisplayed(enrolled)
            }

            BiometricAvailability.SUPPORT_VERIFIED_FACE,
            BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT_AND_FACE,
            BiometricAvailability.NO_ENROLLED_FINGERPRINTS -> {
                setFaceEnabled(enrolled)
                setFingerprintEnabled(enrolled)
                setFingerprintEnrolled(enrolled)
                setFaceEnrolled(enrolled)
                setFingerprintDialogDisplayed(enrolled)
            }

            else -> { /* do not set anything */
            }
        }
    }

    /**
     * Both conditions are needed: the device must report no enrolled fingerprints and the stored
     * fingerprint setting must be on.
     */
    override fun shouldShowFingerprintEnroll(): Boolean {
        return biometricSupport == BiometricAvailability.NO_ENROLLED_FINGERPRINTS &&
                repository.isFingerprintEnabled()
    }

    /**
     * Branches are tried in order and the first match wins. A displayed dialog short-circuits to
     * NOT_ENROLLED unless ignoreDialogShown is true. Example: combined support with face disabled
     * and fingerprint enabled fails the second branch. It fails the third because
     * isFingerprintSupported is false, and it returns SUPPORT_VERIFIED_FACE from the fourth.
     */
    override fun getBiometricState(ignoreDialogShown: Boolean): BiometricAvailability {
        return when {
            repository.getFlag("fingerprint.settings.dialog.has.been.displayed", false) &&
                    !ignoreDialogShown -> BiometricAvailability.NOT_ENROLLED

            biometricSupport == BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT_AND_FACE
                    && !repository.isFaceEnabled()
                    && !repository.isFingerprintEnabled() -> BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT_AND_FACE

            isFingerprintSupported() && !repository.isFingerprintEnabled() ->
                BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT

            hasFaceSupport() && !repository.isFaceEnabled() ->
                BiometricAvailability.SUPPORT_VERIFIED_FACE

            else -> BiometricAvailability.NOT_ENROLLED
        }
    }

    /**
     * Public but not on BiometricState; updateEnrollment calls it and setFingerprintEnabled to
     * change the stored settings.
     */
    fun setFaceEnabled(status: Boolean) {
        repository.setFaceSettings(status)
    }

    fun setFingerprintEnabled(status: Boolean) {
        repository.setFingerprintSettings(status)
    }

    override fun isFaceLoginEnabled(): Boolean {
        return hasFaceSupport() && repository.isFaceEnabled()
    }

    override fun setShouldFingerprintEnroll(shouldEnroll: Boolean) {
        repository.putFlag("should.fingerprint.enroll", shouldEnroll)
    }

    companion object
}
