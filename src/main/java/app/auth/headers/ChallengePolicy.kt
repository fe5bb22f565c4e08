package app.auth.headers

/**
 * Type-safe enum representing the different challenge policy values
 */
enum class ChallengePolicy(val value: String) {
    LOGIN("LOGIN"),
    PASSWORDRESET("PASSWORDRESET"),
    /**
     * Here the value's casing differs from the constant name, and headers carry the value.
     */
    TMX_HARD_BLOCK("TMXHardBlock"),
    TEMAO("TEMAO"),
    ADDBANK("ADDBANK")
}
