package com.solberia.pridania.domain.model

/**
 * Enrollment error is used to facilitate handling exception across all phases
 *
 * @property msg Message for the error
 * @property code Error code as per the SDK or Enrollment
 */
data class EnrollmentError(
    var msg: String = "",
    var code: Int
) : Exception(msg)
