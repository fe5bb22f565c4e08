package app.crypto

/**
 * Thrown when the encryption key is not valid.
 */
class EncryptionKeyException constructor(detailMessage: String?) : Exception(detailMessage) {

    /**
     * Used when no specific detail message is given.
     */
    constructor() : this("Encryption Key is not valid")
}
