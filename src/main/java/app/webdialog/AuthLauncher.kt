/*
 * Fulfils consent requests by handing the context and both callbacks straight to the
 * authentication plugin.
 */
package app.webdialog

import android.content.Context
import app.consent.ConsentRequester
import com.solberia.capacitor.authentication.AuthenticationPlugin

class AuthLauncher: ConsentRequester {
    override fun request(context: Context, onSuccess: () -> Unit, onFailure: () -> Unit) {
        AuthenticationPlugin.authenticateWithCallbacks(context, onSuccess, onFailure)
    }
}
