/*
 * Declares an exception type that carries only an optional, nullable detail message.
 */
package app.crypto

class StorageException(detailMessage: String?) : Exception(detailMessage)
