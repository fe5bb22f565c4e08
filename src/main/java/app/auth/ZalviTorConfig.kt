/*
 * Collects the app identity, feature stores, analytics tracker, logger, settings stores and
 * Compose slots into one value. The theme slot receives the content lambda to wrap, and the CTA
 * slot gets a Context plus a callback.
 */
package app.auth

import android.app.Application
import android.content.Context
import androidx.compose.runtime.Composable
import app.analytics3.AnalyticsTracker
import app.pridania.PridaniaDomainStore
import app.logging2.AppLogger
import app.logging2.SettingsStore
import authentication.AuthManager

/**
 * Only toggleResolver is a var, so it alone can be swapped later. The nullable fields default to
 * null and may be omitted, but the three composable slots have no defaults and must always be
 * passed.
 */
data class ZalviTorConfig(
    val application: Application,
    val appId: String,
    val appName: String,
    val pridaniaDomainFeature: PridaniaDomainStore,
    val zalvitorDaonFeature: AuthManager,
    val analyticsTracking: AnalyticsTracker,
    val theme: @Composable (@Composable () -> Unit) -> Unit,
    val legalBlurb: String? = null,
    val privacyLink: String? = null,
    val optionalCTA:  @Composable (Context, () -> Unit) -> Unit,
    val optionalHeader:  @Composable (Context) -> Unit,
    val phoneNumber: String? = null,
    val onLaunchCustomPWR:  (() -> Unit)? = null,
    var toggleResolver: ToggleResolver,
    val idVerificationConfig: IdVerificationConfig? = null,
    val appPreferencesDataStore: SettingsStore,
    val appDefaultPreferencesDataStore: SettingsStore,
    val logger: AppLogger,
)
