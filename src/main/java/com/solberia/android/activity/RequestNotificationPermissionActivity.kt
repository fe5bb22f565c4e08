/*
 * Runs callbacks queued in pendingActions once posting notifications is allowed, then closes.
 * Callers send lambdas to the companion channel before starting this activity. onCreate drains
 * them at once if the permission is already granted or the device is below Android 13; otherwise
 * it asks the user. On denial a toast is shown and nothing runs, so the queued actions stay in the
 * channel.
 */
package com.solberia.android.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.solberia.android.delegates.BaseActivity
import kotlinx.coroutines.channels.Channel

class RequestNotificationPermissionActivity : BaseActivity() {

    private fun handlePermissionResult(granted: Boolean) {
        if (granted) {
            drainPendingActions()
        } else {
            Toast.makeText(
                this,
                "You will not receive notifications like alert messages while the permission is not granted.",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    private fun drainPendingActions() {
        while (true) {
            // tryReceive never suspends, so the loop runs every action buffered right now and
            // stops at the first empty or closed result.
            val action = pendingActions.tryReceive().getOrNull() ?: break
            action.invoke()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It is registered unconditionally in onCreate, because result launchers must be
        // registered before the activity is started.
        val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            handlePermissionResult(granted)
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            drainPendingActions()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            Toast.makeText(
                this,
                "Please grant Notification permission to receive messages",
                Toast.LENGTH_LONG
            ).show()
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            drainPendingActions()
        }
    }

    companion object {
        val pendingActions = Channel<() -> Unit>(Channel.BUFFERED)
    }
}
