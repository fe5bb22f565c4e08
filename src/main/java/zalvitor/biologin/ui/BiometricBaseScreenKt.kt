/*
 * Runs a biometric enroll or un-enroll flow in Compose. ZalviTorBiometricBaseScreen reads state
 * and the enabled flag from the view model, builds callbacks around the view models and the
 * profiling manager, and passes them to BiometricBaseScreenStateless. That function picks one
 * screen for each BioEnrollState. On first composition, actionType decides whether profiling and a
 * support check start, or enrollment is cancelled. The success composables wrap showSuccessScreen,
 * toErrorState turns error codes into response statuses, and logMfaAutoEnrollSuccess sends
 * analytics keyed on the stored biometric preferences.
 */
package zalvitor.biologin.ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.AppComponent
import app.biometric.BioEnrollState
import app.biometric.BioEnrollViewModel
import app.biometric.BiometricEnrollViewModel
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.TopNav
import app.biometric.enroll.ErrorScreen
import app.biometric.enroll.Loading
import app.biometric.enroll.showSuccessScreen
import app.biometric.error.BiometricAvailability
import app.biometric.error.checkBiometricStatus
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.zalvitor.login.MfaViewModel
import app.zalvitor.login.MfaViewModelBase
import app.zalvitor.support.TmxProfilingManager
import app.zalvitor.support.startProfilingFromContext
import app.login.ui.MFAEnrollScreen
import app.logging2.AppLogger
import app.session.ResponseStatus
import analytics.BiometricAnalytics
import analytics.BiometricAnalyticsEvent
import analytics.trackEvent
import analytics.trackPageView
import security.prefs.biometricState
import totp.ui.TotpInterceptScreen
import com.solberia.zalvitor.R
import kotlinx.coroutines.launch

/**
 * Success screen shown after biometric enrollment together with the MFA auto-enrollment.
 */
@Composable
fun BioEnrollAndMFAConfirmed(onLearnMFAPressed: () -> Unit, onEnrollConfirmed: () -> Unit) {
    // The arguments are positional, so each string and callback binds by showSuccessScreen's
    // parameter order; reordering them here would change which text appears where or which action
    // a button runs.
    showSuccessScreen(
        stringResource(id = R.string.ft_bio_and_mfa_enroll_confirmed_title),
        stringResource(id = R.string.ft_mfa_auto_enroll_confirmed_description),
        stringResource(id = R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_button),
        stringResource(id = R.string.ft_bio_and_mfa_enroll_confirmed_done_button),
        onLearnMFAPressed,
        onEnrollConfirmed
    )
}

/**
 * Success screen shown after biometric enrollment only.
 */
@Composable
fun BioEnrollConfirmed(onEnrollConfirmed: () -> Unit) {
    // Named arguments give only the title, one button label and its callback, so this screen has
    // no description and no learn-MFA button.
    showSuccessScreen(
        title = stringResource(id = R.string.ft_bio_enroll_confirmed_title),
        buttonText = stringResource(id = R.string.ft_bio_and_mfa_enroll_confirmed_done_button),
        onButtonPressed = onEnrollConfirmed
    )
}

// Renders the screen that belongs to the current enrollment state.
@Composable
fun BiometricBaseScreenStateless(
    uiModel: BioEnrollState,
    onChallengeComplete: suspend (ResponseStatus) -> Unit,
    onComplete: suspend (ResponseStatus) -> Unit,
    bioEnrollComplete: () -> Unit,
    onErrorAction: () -> Unit,
    onBioInformationScreenButtonClick: suspend (ResponseStatus) -> Unit,
    onContinue: (() -> Unit)?,
    twoFaScreen: @Composable (
        () -> Unit,
        (() -> Unit)?,
        suspend (ResponseStatus) -> Unit
    ) -> Unit,
    totpScreen: @Composable (
        () -> Unit,
        (() -> Unit)?,
        suspend (ResponseStatus) -> Unit
    ) -> Unit,
    logger: AppLogger,
    zalvitorMFAEnrollScreen: @Composable () -> Unit,
    totpInterceptScreen: @Composable () -> Unit,
    bioEnabled: Boolean,
    checkStatus: () -> Unit, onEnrollToggled: () -> Unit,
    biometricSupport: BiometricAvailability
) {
    // The scope is tied to this composable's place in the composition, so a suspend click handler
    // launched from it is cancelled when this composable leaves.
    val scope = rememberCoroutineScope()
    when (uiModel) {
        is BioEnrollState.Loading -> {
            Loading()
        }
        is BioEnrollState.TwoFAFlow -> {
            // The caller supplies the challenge UI; it gets the error action, the optional
            // continue callback and onChallengeComplete, in that order.
            twoFaScreen(
                onErrorAction,
                onContinue,
                onChallengeComplete
            )
        }
        is BioEnrollState.TotpFlow -> {
            totpScreen(
                onErrorAction,
                onContinue,
                onChallengeComplete
            )
        }
        // Refresh the enrollment status while a loader is shown
        is BioEnrollState.BioStatus -> {
            // Keyed on Unit, this runs checkStatus once when the BioStatus branch enters
            // composition; recompositions while still in BioStatus do not call it again.
            LaunchedEffect(Unit) {
                checkStatus()
            }
            Loading()
        }
        is BioEnrollState.Error -> {
            val errorType = uiModel.errorType
            // For example, BIOMETRIC_FAILURE maps to ResponseStatus.BiometricFailure, and the
            // click lambda below captures that value for the error being shown.
            val authResponse: ResponseStatus = toErrorState(errorType)
            TopNav(action = onErrorAction) {
                // onPrimaryClick is a plain lambda, so the suspend callback has to be launched in
                // the remembered scope.
                ErrorScreen(
                    errorType,
                    onPrimaryClick = { scope.launch { onBioInformationScreenButtonClick(authResponse) } }
                )
            }
        }
        is BioEnrollState.Success -> {
            // Success draws nothing; onComplete runs once with the status carried by the state.
            LaunchedEffect(Unit) {
                onComplete.invoke(uiModel.zalvitorStatus)
            }
        }
        is BioEnrollState.Enroll2FaFlow -> {
            zalvitorMFAEnrollScreen.invoke()
        }

        is BioEnrollState.EnrollTotpFlow -> {
            LaunchedEffect(Unit) {
                // The page view depends on hardware support rather than on which login is enabled:
                // a fingerprint-capable device logs finger enroll, and any other device logs face
                // enroll.
                if (biometricState.isFingerprintSupported()) {
                    trackPageView(
                        BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                        BiometricAnalyticsEvent.BIO_ENROLL_FINGER_ENROLL.key
                    )
                } else {
                    trackPageView(
                        BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                        BiometricAnalyticsEvent.BIO_ENROLL_FACE_ENROLL.key
                    )
                }
            }
            totpInterceptScreen.invoke()
        }

        is BioEnrollState.BioEnrollConfirm -> {
            LaunchedEffect(Unit) {
                // Logged once each time the confirm state enters composition, not on every
                // recomposition.
                logger.logEvent(BiometricAnalytics.BIO_ENROLL_SUCCESS.label, null)
            }
            BioEnrollConfirmed { bioEnrollComplete() }
        }
    }
}

/**
 * Only three codes map to a specific status; every other code, including any added later, becomes
 * GenericError.
 */
fun toErrorState(errorType: AuthErrorCode): ResponseStatus = when (errorType) {
    AuthErrorCode.BIOMETRIC_FAILURE -> ResponseStatus.BiometricFailure
    AuthErrorCode.BAP_BLOCKED_ERROR -> ResponseStatus.BapBlockedError
    AuthErrorCode.UNKNOWN_ERROR -> ResponseStatus.UnknownError
    else -> ResponseStatus.GenericError
}

// Tracks the MFA auto-enroll success and which enabled biometric type it came with
fun logMfaAutoEnrollSuccess(logger: AppLogger)  {
    // The generic success event and page view are always sent; then, at most, one type-specific
    // pair follows.
    logger.logEvent(BiometricAnalytics.BIO_ENROLL_MFA_AUTO_ENROLL_SUCCESS.label, null)
    trackPageView(
        BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
        BiometricAnalyticsEvent.BIO_ENROLL_MFA_AUTO_ENROLL_SUCCESS.key
    )

    // Fingerprint is checked first, so if both logins are enabled, only the finger events are
    // sent; if neither is enabled, no type-specific events are sent.
    if (biometricState.isFingerprintLoginEnabled()) {
        trackPageView(
            BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
            BiometricAnalyticsEvent.BIO_ENROLL_MFA_Finger.key
        )
        trackEvent(
            BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
            BiometricAnalyticsEvent.BIO_FINGER_INFO.key,
            BiometricAnalyticsEvent.BIO_ENROLL_FINGER_ENROLL_INFO_ACTION.key
        )
    } else if (biometricState.isFaceLoginEnabled()) {
        trackPageView(
            BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
            BiometricAnalyticsEvent.BIO_ENROLL_MFA_Face.key
        )
        trackEvent(
            BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
            BiometricAnalyticsEvent.BIO_FACE_INFO.key,
            BiometricAnalyticsEvent.BIO_ENROLL_FACE_ENROLL_INFO_ACTION.key
        )
    }
}

// Biometric enroll or un-enroll flow, started according to actionType.
@Composable
fun ZalviTorBiometricBaseScreen(
    biometricViewModel: BioEnrollViewModel = viewModel<BiometricEnrollViewModel>(),
    mfaViewModel: MfaViewModelBase = viewModel<MfaViewModel>(),
    tmxProfilingManager: TmxProfilingManager = TmxProfilingManager(),
    onComplete: suspend (ResponseStatus) -> Unit,
    actionType: String,
    onErrorAction: () -> Unit,
    onBioInformationScreenButtonClick: suspend (ResponseStatus) -> Unit,
    bioEnrollComplete: (() -> Unit)?,
    twoFaScreen: @Composable (
        () -> Unit,
        (() -> Unit)?,
        suspend (ResponseStatus) -> Unit
    ) -> Unit,
    totpScreen: @Composable (() -> Unit, (() -> Unit)?, suspend (ResponseStatus) -> Unit) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so values read here can lag until
    // the screen is started again.
    val bioEnabledState = biometricViewModel.bioEnabled.collectAsStateWithLifecycle()
    // Loading is shown until the state flow emits its first value.
    val biometricStateValue = biometricViewModel.state.collectAsStateWithLifecycle(BioEnrollState.Loading)
    val context = LocalContext.current
    // The composition's context must be an Activity; otherwise, this cast throws.
    val activity = context as Activity
    // The registry entry found under AppComponent's name must be an AppComponent instance, or this
    // cast throws.
    val appComponent: AppComponent = FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent
    val logger: AppLogger = appComponent.zalviTorConfig().logger()
    // Inside this function, this local name hides the imported biometricState preferences object.
    val biometricState = biometricStateValue.value
    val bioEnabled: Boolean = bioEnabledState.value

    // Once the challenge completes, profile the device and refresh the biometric support
    val onChallengeComplete: suspend (ResponseStatus) -> Unit = {
        tmxProfilingManager.startProfilingFromContext(context)
        biometricViewModel.setBiometricSupport(checkBiometricStatus(context))
    }

    // The trailing Unit fixes the lambda's type to () -> Unit whatever retryEnroll
    // returns.
    val checkStatus = {
        biometricViewModel.retryEnroll()
        Unit
    }

    // Reads the current enabled state at the time of the toggle
    val onEnrollToggled = {
        if (bioEnabledState.value) {
            // Reading bioEnabledState.value at call time uses the latest enabled flag; when
            // enabled, toggling cancels enrollment, and otherwise it does the same profiling and
            // support refresh as BIO_ENROLL.
            biometricViewModel.cancelEnroll()
        } else {
            tmxProfilingManager.startProfiling(activity)
            biometricViewModel.setBiometricSupport(checkBiometricStatus(context))
        }
    }

    // checkBiometricStatus runs again on every recomposition of this screen.
    val biometricSupport = checkBiometricStatus(context)

    // The stateless bioEnrollComplete restarts biometric enrollment, while this screen's own
    // bioEnrollComplete parameter goes to onContinue and to the TOTP screen's call action.
    BiometricBaseScreenStateless(
        uiModel = biometricState,
        onChallengeComplete = onChallengeComplete,
        onComplete = onComplete,
        bioEnrollComplete = { biometricViewModel.startBioEnroll() },
        onErrorAction = onErrorAction,
        onBioInformationScreenButtonClick = onBioInformationScreenButtonClick,
        onContinue = bioEnrollComplete,
        twoFaScreen = twoFaScreen,
        logger = logger,
        totpScreen = totpScreen,
        zalvitorMFAEnrollScreen = {
            MFAEnrollScreen(
                mFAEnrollViewModel = mfaViewModel,
                showBottomSheetForLearnMFA = { onLearnMFAPressed ->
                    LaunchedEffect(Unit) {
                        // Inside the bottom-sheet content, this logs once when the confirmation
                        // enters composition.
                        logMfaAutoEnrollSuccess(logger)
                    }
                    BioEnrollAndMFAConfirmed(
                        onLearnMFAPressed,
                        {
                            biometricViewModel.startBioEnroll()
                        }
                    )
                },
                {
                    // The third, positional argument to MFAEnrollScreen switches the view model to
                    // TOTP enrollment.
                    biometricViewModel.startTotpEnroll()
                }
            )
        },
        totpInterceptScreen = {
            TotpInterceptScreen(
                onAuthenticationCompleted = onComplete,
                onCallClicked = bioEnrollComplete,
                onCloseLogin = { biometricViewModel.startBioEnroll()}
            )
        },
        bioEnabled = bioEnabled,
        checkStatus = checkStatus,
        onEnrollToggled = onEnrollToggled,
        biometricSupport = biometricSupport
    )

    // These effects are composed after the screen and keyed on Unit, so each runs once when its
    // branch enters composition; any other actionType starts neither.
    if (actionType == "BIO_ENROLL") {
        LaunchedEffect(Unit) {
            tmxProfilingManager.startProfiling(activity)
            biometricViewModel.setBiometricSupport(checkBiometricStatus(context))
        }
    }
    if (actionType == "BIO_UN_ENROLL") {
        LaunchedEffect(Unit) {
            // Un-enroll only cancels enrollment; no profiling or support check runs on this path.
            biometricViewModel.cancelEnroll()
        }
    }
}
