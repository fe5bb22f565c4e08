/*
 * Turns a challenge experience and policy into CustomHeaders, passing each enum's string value.
 */
package app.auth.headers

import com.solberia.pridania.domain.model.CustomHeaders

object ChallengeHeaders {
    /**
     * Built once, with recovery experience and password-reset policy.
     */
    val defaultHeaders: CustomHeaders =
        buildHeaders(ChallengeExperience.RECOVERY, ChallengePolicy.PASSWORDRESET)

    fun buildHeaders(
        experience: ChallengeExperience,
        policy: ChallengePolicy
    ): CustomHeaders =
        CustomHeaders(experience.value, policy.value)
}
