package com.solberia.pridania.domain.model

/**
 * This data class is used to map the response that is returned from an authentication.
 *
 * @property responseBaseInfo Data class containing the status and message of the response.
 */
data class AuthenticationResponse(
    val responseBaseInfo: ResponseBaseInfo? = null
)
