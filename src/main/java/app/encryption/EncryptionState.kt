/*
 * A two-valued marker saying whether something is encrypted or not.
 */
package app.encryption

enum class EncryptionState {
    ENCRYPTED, NON_ENCRYPTED
}
