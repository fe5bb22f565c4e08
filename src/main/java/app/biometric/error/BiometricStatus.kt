package app.biometric.error

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.os.Build

/** What the device offers for biometric sign-in. */
fun checkBiometricStatus(context: Context): BiometricAvailability {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return BiometricAvailability.ERROR_OS_CHECK
    val manager = context.getSystemService(BiometricManager::class.java)
        ?: return BiometricAvailability.ERROR_MANAGER_UNAVAILABLE
    val pm = context.packageManager
    val fingerprint = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
    val face = pm.hasSystemFeature(PackageManager.FEATURE_FACE)
    return when (manager.canAuthenticate()) {
        BiometricManager.BIOMETRIC_SUCCESS -> when {
            fingerprint && face -> BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT_AND_FACE
            face -> BiometricAvailability.SUPPORT_VERIFIED_FACE
            else -> BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT
        }
        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
            if (fingerprint) BiometricAvailability.NO_ENROLLED_FINGERPRINTS else BiometricAvailability.NOT_ENROLLED
        else -> BiometricAvailability.ERROR_HARDWARE_CHECK
    }
}
