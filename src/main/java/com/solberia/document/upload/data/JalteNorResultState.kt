package com.solberia.document.upload.data

/**
 * Enum representing the possible states of the docs upload result.
 *
 * Inside the app, this enum is used to determine the specific result of the docs upload operation,
 * including whether it was successful, cancelled, or encountered an error.
 *
 * SUCCESS - Indicates that the docs upload was successful.
 * CANCELLED - Indicates that the user cancelled the docs upload process.
 * ERROR - Indicates that an error occurred during the docs upload operation.
 *
 * @see DigitalDocResult
 */
enum class JalteNorResultState {
    /**
     * Entries keep their declaration order, which fixes each ordinal; reordering changes any code
     * relying on ordinals.
     */
    SUCCESS,
    CANCELLED,
    ERROR,
}
