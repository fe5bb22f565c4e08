package app.enrollment.login

/**
 * Username plus two password entries, passed whole to submitLoginRequest and home.
 */
data class LoginRequest(
    val username: String,
    val password: String,
    val password2: String
)
