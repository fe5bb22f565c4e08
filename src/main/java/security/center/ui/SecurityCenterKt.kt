/*
 * Hosts the Security Center screen. SecurityCenter watches the content locale and loads content
 * through a ContentViewModel keyed by language. It then shows a loading indicator, an error page
 * or the navigation dashboard. It builds an analytics tracker and a toggle wrapper from the host's
 * inputs and passes them down, with the loaded content, through composition locals.
 * SecurityCenterNavigationDashboard reads those locals and maps each section route to its page,
 * wrapping most pages in a top bar whose back action finishes the Activity on the parent page or
 * navigates up on child pages.
 */
package security.center.ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.analytics2.AnalyticsPageTracker
import app.analytics2.LoggingPageTracker
import app.analytics2.MeasurementPageTracker
import app.analytics3.AnalyticsTracker
import app.biometric.ui.BiometricLoginPage
import app.content.ContentFeatureApi
import app.content.viewmodel.ContentViewModel
import app.devices.presenter.AnalyticsTrackers
import app.zalvitor.state.CheckListViewModel
import app.zalvitor.state.ZalvitorViewModel
import app.security.display.getChecklistState
import app.security.landing.SecurityLandingScreen
import app.uistate.UiState
import analytics2.PageNavigator
import com.solberia.feature.security.center.AppResources
import com.solberia.feature.security.center.ui.content.SecurityCenterUiContent
import com.solberia.feature.security.center.ui.nav.Section
import com.solberia.feature.security.center.ui.nav.SecurityCenterChildPage
import com.solberia.feature.security.center.ui.nav.SecuritySection
import preference.viewmodel.PreferenceViewModel
import security.checklist.VeldeDorPage
import trusteddevices.TrustedDevicePage
import app.security.timeout.SessionTimeoutPage
import loginhistory2.LoginHistoryPage
import totp.TotpEnrollmentScreen
import ui.core2.Loading
import ui.core2.SCTopAppBarNavigation
import ui.core2.PageLoadError

// CompositionLocals for providing app-level resources to Security Center
public val LocalSecurityCenterContent: ProvidableCompositionLocal<SecurityCenterUiContent> =
    compositionLocalOf { getChecklistState() }

/**
 * The default is used only where no provider sits above the reader; both content branches of
 * SecurityCenter that read it provide a host-built value instead.
 */
public val LocalPageActions: ProvidableCompositionLocal<AnalyticsTrackers> =
    compositionLocalOf { AnalyticsTrackers(LoggingPageTracker) }

/**
 * The default wraps no host resolver; only the success branch of SecurityCenter provides one built
 * from toggleResolver.
 */
public val LocalToggleResolver: ProvidableCompositionLocal<FeatureToggles> = compositionLocalOf { FeatureToggles() }

/**
 * Entry composable. The two nullable host services choose the page tracker, and toggleResolver
 * answers a Boolean for each string key.
 */
@Composable
public fun SecurityCenter(
    pageNavigator: PageNavigator?,
    toggleResolver: (String) -> Boolean,
    contentUseCases: ContentFeatureApi,
    analyticsTracker: AnalyticsTracker?,
) {
    // Observe locale changes from the content feature
    val localeStore = contentUseCases.localeStore
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new locale value recomposes this function.
    val locale by localeStore.localeFlow.collectAsStateWithLifecycle()
    val language = locale.language
    // Keying by language gives each language its own ContentViewModel, so a switch from "en" to
    // "fr" yields a fresh instance and uiState instead of reusing the one built under the old
    // language.
    val contentViewModel: ContentViewModel = viewModel(key = language)

    // Build PageActions from host services (reactive via keys)
    val pageActions = remember(pageNavigator, analyticsTracker) {
        // Priority runs top-down: with both services non-null, AnalyticsPageTracker wins; with
        // only pageNavigator, MeasurementPageTracker; with neither, LoggingPageTracker.
        val tracker = when {
            analyticsTracker != null -> AnalyticsPageTracker(analyticsTracker)
            pageNavigator != null -> MeasurementPageTracker(pageNavigator)
            else -> LoggingPageTracker
        }
        AnalyticsTrackers(tracker)
    }

    // remember is keyed on the lambda instance, so a host that passes a new lambda on each
    // recomposition rebuilds FeatureToggles each time.
    val featureToggles = remember(toggleResolver) { FeatureToggles(toggleResolver) }

    // Using the state as the when subject smart-casts it, which lets each branch read canRetry or
    // content.
    when (val state = contentViewModel.uiState.collectAsStateWithLifecycle().value) {
        is UiState.ErrorState -> {
            CompositionLocalProvider(LocalPageActions provides pageActions) {
                // Keyed on Unit, this runs once per entry into the error branch; a retry that
                // passes through Loading and fails again tracks the page again.
                LaunchedEffect(Unit) {
                    pageActions.landingTracker.trackPage(true)
                }
                // as? gives null when the context is not an Activity, and the back click then does
                // nothing.
                val activity = LocalContext.current as? Activity
                // The title is the same in both cases; only the subtitle changes, to "try again"
                // when a retry is offered and to "try again later" otherwise.
                val (errorTitle, errorMessage) = if (state.canRetry) {
                    AppResources.string.sc_technical_issues_error to AppResources.string.sc_pls_try_again_text
                } else {
                    AppResources.string.sc_technical_issues_error to AppResources.string.sc_pls_try_again_later_text
                }
                SCTopAppBarNavigation(
                    title = stringResource(AppResources.string.sc_title),
                    pageType = ui.core2.SCTopAppBarPageType.ParentPage,
                    onNavigationClick = { activity?.finish() },
                ) {
                    // The retry action is shown only when canRetry is true, and it calls refresh
                    // on the same language-keyed view model.
                    PageLoadError(
                        showAction = state.canRetry,
                        title = stringResource(errorTitle),
                        subtitle = stringResource(errorMessage),
                        actionText = stringResource(AppResources.string.sc_try_again_text),
                        refreshAction = contentViewModel::refresh,
                    )
                }
            }
        }
        is UiState.LoadingState -> Loading()
        is UiState.SuccessState -> CompositionLocalProvider(
            LocalSecurityCenterContent provides state.content,
            LocalPageActions provides pageActions,
            LocalToggleResolver provides featureToggles,
        ) {
            // The dashboard and the pages below it read the content, trackers and toggles provided
            // just above.
            SecurityCenterNavigationDashboard()
        }
    }
}

/**
 * The section parameter sets only the start destination; routes are type-safe classes matched by
 * composable<T>.
 */
@Composable
public fun SecurityCenterNavigationDashboard(section: Section<*> = SecuritySection.Landing) {
    // The back stack lives only as long as this composition, so a return to the Loading state and
    // back starts again at the start destination.
    val navController = rememberNavController()
    val content = LocalSecurityCenterContent.current
    // Captured here so that the Landing top bar can finish the host Activity.
    val context = LocalContext.current

    NavHost(
        navController = navController,
        startDestination = section,
    ) {
        composable<SecuritySection.Landing> {
            SCTopAppBarNavigation(
                title = content.scTitle,
                pageType = ui.core2.SCTopAppBarPageType.ParentPage,
                onNavigationClick = {
                    val activity = context as? Activity
                    activity?.finish()
                },
            ) {
                SecurityLandingScreen(navController)
            }
        }
        // This page gets the controller directly and is not wrapped in a top bar here.
        composable<SecuritySection.TrustedDevices> {
            TrustedDevicePage(navController)
        }
        composable<SecuritySection.Biometric> {
            // With no owner given, the view model is scoped to this back stack entry and is
            // cleared when Biometric is popped.
            val biometricViewModel: PreferenceViewModel = viewModel()
            SCTopAppBarNavigation(
                title = content.securityCommonContent.scBiometric,
                pageType = ui.core2.SCTopAppBarPageType.ChildPage,
                onNavigationClick = { navController.navigateUp() },
            ) {
                BiometricLoginPage(
                    enrolledState = biometricViewModel.state,
                    onChecked = biometricViewModel::showPreference,
                )
            }
        }
        composable<SecuritySection.Totp> {
            SCTopAppBarNavigation(
                title = content.totpEnrollmentContent.apTitle,
                pageType = ui.core2.SCTopAppBarPageType.ChildPage,
                onNavigationClick = { navController.navigateUp() },
            ) {
                // TOTP, session timeout and login history pages take no controller; only their top
                // bars navigate up.
                TotpEnrollmentScreen()
            }
        }
        composable<SecuritySection.SessionTimeout> {
            SCTopAppBarNavigation(
                title = content.sessionTimeoutContent.stTitle,
                pageType = ui.core2.SCTopAppBarPageType.ChildPage,
                onNavigationClick = { navController.navigateUp() },
            ) {
                SessionTimeoutPage()
            }
        }
        composable<SecuritySection.LoginHistory> {
            SCTopAppBarNavigation(
                title = content.protectionContent.lhTitle,
                pageType = ui.core2.SCTopAppBarPageType.ChildPage,
                onNavigationClick = { navController.navigateUp() },
            ) {
                LoginHistoryPage()
            }
        }
        composable<SecurityCenterChildPage.VeldeDor> { backStackEntry ->
            // The checklist view model is scoped to the landing entry so it is shared with that screen
            val parentEntry = remember(backStackEntry) {
                // getBackStackEntry throws if Landing is not on the back stack, so VeldeDor must
                // only be reached from above Landing.
                navController.getBackStackEntry(SecuritySection.Landing)
            }
            // Passing the Landing entry as owner makes this the same CheckListViewModel
            // instance the landing screen sees, so changes here show there after navigating up.
            val checkListViewModel: ZalvitorViewModel =
                viewModel<CheckListViewModel>(parentEntry, factory = ZalvitorViewModel.INITIALIZER)
            SCTopAppBarNavigation(
                title = content.checklistContent.edTitle,
                pageType = ui.core2.SCTopAppBarPageType.ChildPage,
                onNavigationClick = { navController.navigateUp() },
            ) {
                // onNavigateBack does the same navigateUp as the top bar, so either path returns
                // to the entry below with the shared checklist state intact.
                VeldeDorPage(
                    viewModel = checkListViewModel,
                    onNavigateBack = { navController.navigateUp() },
                )
            }
        }
    }
}
