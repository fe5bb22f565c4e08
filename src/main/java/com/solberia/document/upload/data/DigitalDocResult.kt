package com.solberia.document.upload.data

import android.content.Intent

/**
 * Data class representing the result of the docs upload.
 *
 * This class encapsulates the outcome of a docs uploading operation.
 * It includes the `intent` from the activity result and the `resultState`
 * which indicates the success, cancellation, or error of the operation.
 *
 * @property intent The intent returned from the activity result, which may contain additional data
 * related to the docs upload process.
 * @property resultState The state of the docs upload result, indicating whether
 * the operation was successful, cancelled, or encountered an error.
 * @see Intent
 * @see JalteNorResultState
 */
data class DigitalDocResult(
    val intent: Intent,
    val resultState: JalteNorResultState,
)
