package com.solberia.plugins.ftliveupdate

/**
 * Custom exceptions for LiveUpdatePlugin
 */
sealed class LiveUpdateException(message: String, cause: Throwable? = null)
    : Exception(message, cause) {

    /**
     * Thrown when a requested version is not found
     */
    class VersionNotFoundException(version: String) :
        LiveUpdateException("Version not found: $version")

    /**
     * Thrown when manifest parsing fails
     */
    class ManifestParseException(message: String) :
            LiveUpdateException(message)

    /**
     * Thrown when configuration is invalid
     */
    class InvalidConfigException(message: String) :
        LiveUpdateException("Invalid configuration: $message")

    /**
     * Thrown when download fails
     */
    class DownloadException(message: String, cause: Throwable? = null) :
        LiveUpdateException("Download failed: $message", cause)

    /**
     * Thrown when network error occurs
     */
    class NetworkException(message: String, cause: Throwable? = null) :
        LiveUpdateException("Network error: $message", cause)

    /**
     * Thrown when extraction fails
     */
    class ExtractionException(message: String, cause: Throwable? = null) :
        LiveUpdateException("Extraction failed: $message", cause)

    /**
     * Thrown when file system error occurs
     */
    class FileSystemException(message: String, cause: Throwable? = null) :
        LiveUpdateException("File system error: $message", cause)

    /**
     * Thrown when version number is invalid
     */
    class InvalidVersionException(message: String) :
        LiveUpdateException("Invalid version: $message")

    /**
     * Thrown when manifest structure is invalid
     */
    class InvalidManifestException(message: String) :
            LiveUpdateException(message)

    /**
     * Thrown when insufficient storage space is available
     */
    class InsufficientStorageException(requiredBytes: Long, availableBytes: Long) :
            LiveUpdateException("Insufficient storage: required $requiredBytes bytes, available $availableBytes bytes")
}
