/*
 * Exposes a composable lambda that renders SecurityCenter with four values taken from
 * SecurityCenterFeature.getConfig() on each composition.
 */
package app.security.preference

import androidx.compose.runtime.Composable
import app.securitycenter.SecurityCenterFeature
import security.center.ui.SecurityCenter

/**
 * @property content Content of the security center activity.
 */
internal object SecurityCenterActivityContent {
    /**
     * getConfig() is called once per argument rather than once overall.
     */
    val content: @Composable () -> Unit = {
        SecurityCenter(
            SecurityCenterFeature.getConfig().measurement,
            SecurityCenterFeature.getConfig().featureEnabledResolver,
            SecurityCenterFeature.getConfig().contentFeatureUseCases,
            SecurityCenterFeature.getConfig().analyticsTracking,
        )
    }
}
