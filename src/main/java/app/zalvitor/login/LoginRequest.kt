package app.zalvitor.login

/**
 * Request state for authentication.
 */
data class LoginRequest(val username: String, val password: String)
