/*
 * Enum of two-factor source values carried by ChallengeScreenOptions and TwoFactorAuthUiState.
 */
package app.twofa.challenge

enum class TwoFASource {
    NUR,
    PWR,
    HRT,
    DEFAULT
}
