/*
 * Places a phone call or opens the dialer for a number. hasPhoneService first confirms that the
 * device has a telephony radio. dial then chooses a direct call when CALL_PHONE is granted and the
 * dialer otherwise, turns the number into a tel URI, and starts the activity only if some app can
 * handle the intent. It returns whether an activity was started.
 */
package telephony

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

object PhoneDialer {

    fun hasPhoneService(context: Context): Boolean {
        val manager =
            try {
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            } catch (_: Exception) {
                null
            }
        // A device can return a TelephonyManager yet report PHONE_TYPE_NONE, as a Wi-Fi-only
        // tablet does, so both checks are needed.
        return manager != null && manager.phoneType != TelephonyManager.PHONE_TYPE_NONE
    }

    /**
     * The suppressed lint check concerns queryIntentActivities below, whose results on newer
     * Android versions depend on the app's declared package visibility.
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun dial(
        context: Context,
        phoneNumber: String,
    ): Boolean {
        // Without telephony no intent is built and the method returns false.
        if (!hasPhoneService(context)) return false
        val action =
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // ACTION_CALL places the call at once, which the platform allows only when
                // CALL_PHONE is granted, while ACTION_DIAL just fills in the dialer.
                Intent.ACTION_CALL
            } else {
                Intent.ACTION_DIAL
            }
        // A number that already starts with tel is used as given, and any other number gets the
        // prefix added, so 5551234 becomes tel:5551234.
        val dialIntent = Intent(action, Uri.parse(if (phoneNumber.startsWith("tel:")) phoneNumber else "tel:$phoneNumber"))
        val resolveInfo =
            context.packageManager.queryIntentActivities(
                dialIntent,
                PackageManager.MATCH_DEFAULT_ONLY,
            )
        // Checking for a handler first keeps startActivity from throwing ActivityNotFoundException
        // when no app can handle the intent.
        return if (resolveInfo.isNotEmpty()) {
            // NEW_TASK is required because the context passed in may not be an Activity.
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(dialIntent)
            true
        } else {
            false
        }
    }
}
