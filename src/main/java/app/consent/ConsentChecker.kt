/*
 * Consent contract: callbacks receive Result<Boolean>, and status lazily supplies a Boolean
 * StateFlow.
 */
package app.consent

import kotlinx.coroutines.flow.StateFlow
import android.content.Context

interface ConsentChecker {
    val status: Lazy<StateFlow<Boolean>>
    fun checkConsent(context: Context, callback: (Result<Boolean>) -> Unit)
    fun requestConsent(context: Context, callback: (Result<Boolean>) -> Unit)
}
