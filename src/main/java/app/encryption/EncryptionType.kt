/*
 * Names three cases: no encryption, and encrypted variants V1 and V2.
 */
package app.encryption

enum class EncryptionType {
    NON_ENCRYPTED, ENCRYPTED_V1, ENCRYPTED_V2
}
