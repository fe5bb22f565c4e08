package com.solberia.pridania.domain.model

/**
 * Response for an attribute update.
 *
 * @property status Status of the Update Operation
 */
data class AttributeResponse(
    val status: Boolean
)
