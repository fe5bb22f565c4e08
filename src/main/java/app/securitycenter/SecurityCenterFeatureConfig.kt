/*
 * Groups the dependencies of the security center feature.
 */
package app.securitycenter

import androidx.compose.runtime.Composable
import analytics2.PageNavigator
import app.analytics3.AnalyticsTracker
import app.content.ContentFeatureApi
import app.di2.SecurityCenterDomainUseCases
import app.logging2.AppLogger
import app.logging2.ExternalLinkHandler

/**
 * Only domainUseCases and contentFeatureUseCases are required; featureEnabledResolver defaults to
 * false for every flag, the theme wrapper defaults to SecurityCenterFeatureDefaults, and the
 * remaining fields default to null.
 */
data class SecurityCenterFeatureConfig(
    val domainUseCases: SecurityCenterDomainUseCases,
    val featureEnabledResolver: (String) -> Boolean = { false },
    val measurement: PageNavigator? = null,
    val flogger: AppLogger? = null,
    val themeWrapper: @Composable (@Composable () -> Unit) -> Unit = SecurityCenterFeatureDefaults.themeWrapper,
    val contentFeatureUseCases: ContentFeatureApi,
    val fileHelper: ExternalLinkHandler? = null,
    val analyticsTracking: AnalyticsTracker? = null
)
