/*
 * Hosts the security center as a Compose screen. onCreate installs Content as the activity's UI,
 * and Content wraps SecurityCenterScreen in the theme wrapper taken from the feature's config.
 */
package com.solberia.feature.security.center.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.solberia.android.delegates.BaseActivity
import app.securitycenter.SecurityCenterFeature

class SecurityCenterActivity : BaseActivity() {
    @Composable
    fun Content() {
        SecurityCenterFeature.getConfig().themeWrapper {
            SecurityCenterScreen()
        }
    }

    override fun onCreate(outState: Bundle?) {
        super.onCreate(outState)

        setContent {
            Content()
        }
    }

    companion object
}
