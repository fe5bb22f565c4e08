/*
 * Pairs optional base response info with an optional TOTPEnrollment; both default to null.
 */
package com.solberia.pridania.domain.model

data class TOTPSecretResponse (
    val responseBaseInfo: ResponseBaseInfo? = null,
    val enrollment: TOTPEnrollment? = null
)
