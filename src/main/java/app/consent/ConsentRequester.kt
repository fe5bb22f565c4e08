/*
 * Consent request contract that reports its outcome through separate success and failure
 * callbacks.
 */
package app.consent

import android.content.Context

interface ConsentRequester {
    fun request(context: Context, onSuccess: () -> Unit, onFailure: () -> Unit)
}
