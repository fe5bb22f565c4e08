package app.error3

import result2.Identifiable

/**
 * BiometricError is a sealed class that represents errors specific to the biometric domain.
 *
 * @property errorCode The unique identifier for the error.
 */
sealed class BiometricError(override val errorCode: String) : ErrorCode {

    data object BiometricsConsumerInitialization : BiometricError(errorCode = "SC-Biometric-ConsumerInitialization") {
        /**
         * toString gives a short label, not the error code.
         */
        override fun toString(): String = "Biometrics"
    }

    data object TotpConsumerInitialization : BiometricError(errorCode = "SC-Totp-ConsumerInitialization") {
        override fun toString(): String = "Totp"
    }

    /**
     * This covers any id that forIdentifier does not match, and the code embeds the id: "face"
     * gives "SC-face-ConsumerInitialization".
     */
    data class UndefinedConsumerInitialization(
        val identifier: String,
    ) : BiometricError(errorCode = "SC-$identifier-ConsumerInitialization") {
        override fun toString(): String = "Undefined(identifier=$identifier)"
    }

    /**
     * forIdentifier matches identifier.id exactly and with case, so "Fingerprint" becomes
     * UndefinedConsumerInitialization, not BiometricsConsumerInitialization.
     */
    companion object {
        /**
         * Creates a BiometricError instance based on the provided identifier.
         * If the identifier does not match any known biometric types, it returns
         * an UndefinedConsumerInitialization error with the given identifier.
         *
         * @param identifier The identifier to determine the specific BiometricError type.
         */
        fun forIdentifier(
            identifier: Identifiable,
        ): BiometricError = when (identifier.id) {
            "fingerprint" -> BiometricsConsumerInitialization
            "totp" -> TotpConsumerInitialization
            else -> UndefinedConsumerInitialization(identifier.id)
        }
    }
}
