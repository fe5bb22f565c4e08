/*
 * Reads the debug flag from the app's private shared preferences, and gives false when the flag
 * was never stored.
 */
package apex.utils

import android.content.Context

fun isDebugMode(context: Context): Boolean {
    return context.getSharedPreferences("apex_shared_preference", Context.MODE_PRIVATE)
        .getBoolean("apex_debug_mode", false)
}
