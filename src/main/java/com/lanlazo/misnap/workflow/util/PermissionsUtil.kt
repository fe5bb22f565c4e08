/*
 * Checks whether a runtime permission has been granted to the given context.
 */
package com.lanlazo.misnap.workflow.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionsUtil {

    /**
     * True only for PERMISSION_GRANTED; any other result gives false.
     */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED

}
