/*
 * Opens the system dialer prefilled with phoneNumber through an ACTION_DIAL tel URI, and swallows
 * any failure to start it.
 */
package app.security.display

import android.content.Context
import android.content.Intent
import android.net.Uri

fun dialNumber(context: Context, phoneNumber: String) {
    runCatching {
        val intent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$phoneNumber") }
        context.startActivity(intent)
    }.onFailure { error ->
        error.message
    }
}
