/*
 * Status to send; every field defaults to null and may be omitted.
 */
package com.solberia.pridania.domain.model

data class StatusRequest(
    val code: Int? = null,
    val message: String? = null,
    val requestIdentifier: String? = null
)
