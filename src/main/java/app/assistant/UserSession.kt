package app.assistant

/**
 * Whether the host's user is signed in, and who: the assistant's login state as the host reports it.
 */
data class UserSession(
    val isLoggedIn: Boolean = false,
    val userId: String = "",
) {
    fun isValid(): Boolean = isLoggedIn
}
