package app.auth.headers

/**
 * Type-safe enum representing the different challenge experience values
 */
enum class ChallengeExperience(val value: String) {
    /**
     * Each constant's value string, not its name, is passed into CustomHeaders.
     */
    SIGNIN("Signin"),
    RECOVERY("Recovery"),
    SIGNUP("Signup"),
    STEPUP("Stepup")
}
