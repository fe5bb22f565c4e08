package com.solberia.document.upload.util

/**
 * Enum class representing the loading status of a resource.
 *
 * @property LOADING The resource is currently being fetched.
 * @property SUCCESS The resource fetch was successful and data is available.
 * @property ERROR An error occurred while fetching the resource.
 */
enum class LoadStatus {
    /**
     * Declaration order fixes ordinal values, so reordering changes ordinal and compareTo results.
     */
    LOADING,
    SUCCESS,
    ERROR
}
