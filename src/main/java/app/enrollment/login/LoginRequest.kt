package app.enrollment.login

/**
 * Username plus two password entries, passed whole to login and createLogin.
 */
data class LoginRequest(
    val username: String,
    val password: String,
    val password2: String
)
