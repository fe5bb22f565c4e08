/*
 * Holds a required, non-null system-messages value with no default.
 */
package com.solberia.pridania.domain.model

data class ErrorResponse(
	val sysMsgs: SysMsgs
)
