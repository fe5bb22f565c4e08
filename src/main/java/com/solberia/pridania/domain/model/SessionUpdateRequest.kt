/*
 * The desiredloa field defaults to "HIGH" when no value is passed.
 */
package com.solberia.pridania.domain.model

data class SessionUpdateRequest(
	val desiredloa: String = "HIGH"
)
