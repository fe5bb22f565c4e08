/*
 * Status details with nullable message, request identifier, numeric code and context.
 */
package com.solberia.pridania.domain.model

data class Status(
    val message: String?,
    val requestIdentifier: String?,
    val code: Int?,
    val context: String?
)
