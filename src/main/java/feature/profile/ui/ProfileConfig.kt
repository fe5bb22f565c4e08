/*
 * Bundles the dependencies and callbacks the profile feature needs; only the module,
 * authenticator, theme wrapper and content API are required, while the rest default to no-ops,
 * null or a default preference store.
 */
package feature.profile.ui

import analytics2.PageNavigator
import android.content.Context
import app.content.ContentFeatureApi
import app.logging2.AppLogger
import navigation.RouteDestination
import app.preferences.PreferenceStore
import app.module.PersonalInfoModule

/**
 * Being a data class, instances compare by value and can be varied with copy; toggleGetter answers
 * false for every key unless replaced.
 */
data class ProfileConfig(
    val profileDomainFeature: PersonalInfoModule,
    val navigator: (RouteDestination, Context) -> Unit = { _, _ -> },
    val editAddress: (Context) -> Unit = {},
    val measurement: PageNavigator? = null,
    val twoFactorAuthenticator: (Context, onSuccess: () -> Unit, onSkip: () -> Unit) -> Unit,
    val launchWebView: (String, String, Context, () -> Unit) -> Unit = { _, _, _, _ -> },
    val toggleGetter: (String) -> Boolean = { false },
    val flogger: AppLogger? = null,
    val maskingPreferenceHandler: PreferenceStore = defaultPreferenceStore(),
    val themeWrapper: ThemeWrapper,
    val contentUseCases: ContentFeatureApi,
    val showAppUpdate: (launchUpdateFlow: () -> Unit) -> Unit = { _ -> },
)
