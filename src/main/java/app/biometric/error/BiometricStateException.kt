package app.biometric.error

/**
 * Exception thrown on an illegal biometric state
 */
class BiometricStateException(message: String?) : IllegalStateException(message)
