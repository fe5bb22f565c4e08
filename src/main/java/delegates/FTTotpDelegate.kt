package delegates

import android.content.Context

/**
 * The host's two-step login by authenticator app (TOTP), as the Security Center's TOTP switch uses it.
 */
interface FTTotpDelegate {
    /** Whether TOTP is on for the signed-in user. */
    suspend fun isEnabled(): Boolean

    /** Runs the TOTP enrolment; the callback gets whether TOTP is on afterwards. */
    fun enable(context: Context, callback: (Result<Boolean>) -> Unit)

    /** Removes TOTP; the callback gets whether TOTP is on afterwards. */
    fun disable(context: Context, callback: (Result<Boolean>) -> Unit)
}
