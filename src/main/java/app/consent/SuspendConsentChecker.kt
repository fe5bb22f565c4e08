/*
 * Consent contract combining Result callbacks with a suspending isConsentGiven query that returns
 * a Boolean.
 */
package app.consent

import android.content.Context

interface SuspendConsentChecker {
    fun checkConsent(context: Context, callbackResult: (Result<Boolean>) -> Unit)
    fun requestConsent(context: Context, callbackResult: (Result<Boolean>) -> Unit)
    suspend fun isConsentGiven(): Boolean
}
