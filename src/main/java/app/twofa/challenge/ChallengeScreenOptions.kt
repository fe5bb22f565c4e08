/*
 * Bundles a TwoFASource with the isVoice and isOtpRep flags for the challenge screen.
 */
package app.twofa.challenge

data class ChallengeScreenOptions(
    val twoFASource: TwoFASource,
    val isVoice: Boolean,
    val isOtpRep: Boolean,
)
