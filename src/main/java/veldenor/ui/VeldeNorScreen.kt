/*
 * Renders a push sign-in approval flow in Compose. VeldeNorScreen loads a request by id into a
 * view model, collects its state and hands the current VeldeNorUiModel to VeldeNorScreenStateless,
 * which picks one screen per state. The request screen shows a journey-specific title, the device,
 * time and location of the attempt, and Decline and Allow buttons whose taps reach the view model
 * as postDecision(Boolean). The result screens, apart from the Error state's ErrorScreen, are
 * built from VeldeNorResultComponent, and every screen but Loading ends the flow through the
 * single onFlowComplete callback. Each non-loading state also logs one page view through
 * TrackVeldeNorState, with an extra label when isDeviceSimulated is true.
 */
package veldenor.ui

import analytics.VeldeNorAnalytics
import analytics.trackPageView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.text.BaseText
import iconbutton.IconButton
import iconbutton.IconButtonVariant
import app.auth.AppComponent
import app.biometric.enroll.ErrorScreen
import app.biometric.enroll.Loading
import app.biometric.enroll.getStringWithPhoneNumber
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.theme.ThemeAccessor
import ui.button.ApexButton
import base.button.ButtonVariant
import com.solberia.zalvitor.R
import app.caption.AspectRatio
import androidx.compose.foundation.layout.size
import fds.image.FdsImage
import fds.image.ImageSizing
import push.auth.VeldeNorViewModelImpl
import push.auth.VeldeNorUiModel
import push.auth.VeldeNorViewModel
import transaction.model.AuthStep
import transaction.model.UserInfoModel

/**
 * Maps each state to exactly one branch. Started shows Loading and logs nothing, while every other
 * branch logs a page view before drawing. Each branch is its own call site, so when the state
 * switches to another subtype the old branch leaves composition and the new branch's one-shot
 * tracking effect starts. The result is one page view per subtype entered, not one per
 * recomposition; a new instance of the same subtype keeps the branch and logs nothing new.
 */
@Composable
fun VeldeNorScreenStateless(
    uiModel: VeldeNorUiModel, 
isDeviceSimulated: Boolean, 
sendValidation: (Boolean) -> Unit, onFlowComplete: () -> Unit) {
    when (uiModel) {
        is VeldeNorUiModel.Started -> Loading()

        is VeldeNorUiModel.GetSuccess -> {
            TrackVeldeNorState(
                VeldeNorAnalytics.PUSH_AUTH_SECTION.label, 
                VeldeNorAnalytics.PUSH_AUTH_ATTEMPT_APPROVED.label, 
                isDeviceSimulated
            )
            // Argument order matters: the first lambda becomes the Allow button's action and posts
            // false, and the third becomes Decline and posts true. So postDecision receives false
            // for Allow and true for Decline.
            VeldeNorGetSuccessScreen(
                {sendValidation(false)}, 
                uiModel.userInfo, 
                {sendValidation(true)}
            )
        }

        is VeldeNorUiModel.PostSuccess -> {
            TrackVeldeNorState(
                VeldeNorAnalytics.PUSH_AUTH_SECTION.label, 
                VeldeNorAnalytics.PUSH_AUTH_PUSH_AUTHENTICATOR.label, 
                isDeviceSimulated
            )
            // The journey inside PostSuccess picks the title; no description is passed, so this
            // screen shows only an icon, a title and the Done button.
            AuthenticationSuccessComponent(uiModel, onFlowComplete)
        }

        is VeldeNorUiModel.PostDeclined -> {
            TrackVeldeNorState(
                VeldeNorAnalytics.PUSH_AUTH_SECTION.label, 
                VeldeNorAnalytics.PUSH_AUTH_ATTEMPT_BLOCKED.label, 
                isDeviceSimulated
            )
            // The declined screen reads the phone number from the app component for most journeys,
            // so that component must be registered before this state is reached.
            AuthenticationDeclinedComponent(uiModel, onFlowComplete)
        }
        is VeldeNorUiModel.SessionExpired -> {
            TrackVeldeNorState(
                VeldeNorAnalytics.PUSH_AUTH_SECTION.label, 
                VeldeNorAnalytics.PUSH_AUTH_SESSION_EXPIRED.label, 
                isDeviceSimulated
            )
            SessionExpiredComponent(onFlowComplete)
        }
        is VeldeNorUiModel.BiometricFailure -> {
            TrackVeldeNorState(
                VeldeNorAnalytics.PUSH_AUTH_SECTION.label, 
                VeldeNorAnalytics.PUSH_AUTH_BIO_FAILURE.label, 
                isDeviceSimulated
            )
            BiometricFailureComponent(onFlowComplete)
        }
        is VeldeNorUiModel.AnotherDeviceResponded -> {
            TrackVeldeNorState(
                VeldeNorAnalytics.PUSH_AUTH_SECTION.label, 
                VeldeNorAnalytics.PUSH_AUTH_ANOTHER_DEVICE_RESPONDED.label, 
                isDeviceSimulated
            )
            AnotherDeviceRespondedFirst(onFlowComplete)
        }
        is VeldeNorUiModel.Error -> {
            // Error carries an errorCode that is shown by the shared ErrorScreen, yet it logs the
            // same section and page label as the else branch below, so both report the same page.
            TrackVeldeNorState(
                VeldeNorAnalytics.PUSH_AUTH_SECTION.label, 
                VeldeNorAnalytics.PUSH_AUTH_SOMETHING_WENT_WRONG.label, 
                isDeviceSimulated
            )
            ErrorScreen(uiModel.errorCode, onPrimaryClick = onFlowComplete)
        }
        else -> {
            // Catches any VeldeNorUiModel subtype not listed above and falls back to the generic
            // error screen.
            TrackVeldeNorState(
                VeldeNorAnalytics.PUSH_AUTH_SECTION.label, 
                VeldeNorAnalytics.PUSH_AUTH_SOMETHING_WENT_WRONG.label, 
                isDeviceSimulated
            )
            SomethingWentWrongComponent(onFlowComplete)
        }
    }
}

/**
 * Stateful entry point. The default view model comes from viewModel() for the nearest
 * ViewModelStoreOwner, so the same instance is reused across recompositions within that owner.
 * Callers may pass any VeldeNorViewModel instead.
 */
@Composable
fun VeldeNorScreen(
    instanceId: String?,
    isDeviceSimulated: Boolean = false,
    onFlowComplete: () -> Unit,
    viewModel: VeldeNorViewModel = viewModel<VeldeNorViewModelImpl>()
) {
    // The constant key runs the load once, when the screen enters composition. A later change to
    // instanceId does not start a new load. A null id loads nothing and leaves whatever initial
    // state the view model reports.
    LaunchedEffect(true) {
        instanceId?.let {
            viewModel.loadInstance(it)
        }
    }

    // Collects only while the lifecycle is at least STARTED; each new emission recomposes the
    // screen with the new uiModel.
    val state by viewModel.observeState().collectAsStateWithLifecycle()
    val uiModel = state.uiModel

    // Passes the Boolean from the buttons unchanged to postDecision.
    VeldeNorScreenStateless(uiModel, isDeviceSimulated, {viewModel.postDecision(it)}, onFlowComplete)
}

/**
 * The approval screen as the sign-in navigation opens it: startUpVeldeNor marks a request that the
 * app fetched as pending rather than one a push message opened.
 */
@Composable
fun veldeNorScreen(instanceID: String, startUpVeldeNor: Boolean, closeFlowCallback: () -> Unit) {
    // startUpVeldeNor becomes isDeviceSimulated, which in this file only changes the extra
    // analytics label that TrackVeldeNorState adds.
    VeldeNorScreen(instanceId = instanceID, isDeviceSimulated = startUpVeldeNor, onFlowComplete = closeFlowCallback)
}

@Composable
fun VeldeNorGetSuccessScreen(
    sendValidation: () -> Unit, userInfo: UserInfoModel, declineVeldeNor: () -> Unit) {

        // The when expression yields the title string, and also hands it to the dashboard. Any
        // journey other than LOGIN, TOTP or PWR gets the step-up title.
        when (userInfo.journey) {
            AuthStep.LOGIN -> stringResource(R.string.ft_push_login_title)
            AuthStep.TOTP -> stringResource(R.string.ft_push_totp_title)
            AuthStep.PWR -> stringResource(R.string.ft_push_pwr_title)
            else -> stringResource(R.string.ft_push_step_up_title)
        }.also { title ->

            VeldeNorDashboard(title, sendValidation, userInfo, declineVeldeNor)
        }
}

@Composable
private fun VeldeNorDashboard(
    title: String,
    onAllow: () -> Unit,
    userInfo: UserInfoModel,
    onDecline: () -> Unit) {

    val spacing = ThemeAccessor.measuringTokens.padding

    // Top-aligned column for the title and the details. The buttons sit in a second full-size
    // column arranged to the bottom, and both columns are emitted as separate children of whatever
    // layout hosts this composable.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BaseText(
            text = title,
            style = ThemeAccessor.typography.titleMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(
                start = spacing.horizontal.medium,
                top = spacing.vertical.medium,
                end = spacing.horizontal.medium,
                bottom = spacing.vertical.small
            )
        )
        // The three labels pair with device, time and entry in that order; the entry field is what
        // appears under the location label.
        UserInfoComponent(
            listOf(
                stringResource(R.string.ft_push_user_info_device) to userInfo.device,
                stringResource(R.string.ft_push_user_info_time) to userInfo.time,
                stringResource(R.string.ft_push_user_info_location) to userInfo.entry
            )
        )
    }

    // Buttons
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Decline comes first, above Allow, and uses theme spacing tokens. The Allow row below
        // uses fixed 16 dp and 8 dp padding instead.
        Row(
            modifier = Modifier.padding(
                horizontal = spacing.horizontal.medium,
                vertical = spacing.vertical.large
            ),
        ) {
            // The test tag is the localized button text, so the tag changes with the device
            // language.
            ApexButton(
                text = stringResource(R.string.ft_push_decline_button),
                onClick = {
                    onDecline()
                },
                testTag = stringResource(R.string.ft_push_decline_button),
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.ACTION,
            )
        }
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            ApexButton(
                text = stringResource(R.string.ft_push_allow_button),
                onClick = {
                    onAllow()
                },
                testTag = stringResource(R.string.ft_push_allow_button),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

}

@Composable
fun UserInfoComponent(
    info: List<Pair<String, String>>
) {
    val spacing = ThemeAccessor.measuringTokens.padding

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start
    ) {
        // An entry with an empty value is skipped entirely, label included. For example, if time
        // is empty, only the device and location pairs appear; an empty list draws an empty
        // column.
        info.forEach { (label, value) ->
            if (value.isNotEmpty()) {
                BaseText(
                    text = label,
                    style = ThemeAccessor.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(
                        start = spacing.horizontal.medium,
                        top = spacing.vertical.small,
                        end = spacing.horizontal.extraLarge
                    )
                )
                BaseText(
                    text = value,
                    style = ThemeAccessor.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(
                        start = spacing.horizontal.medium,
                        top = spacing.vertical.extraSmall,
                        end = spacing.horizontal.extraLarge,
                        bottom = spacing.vertical.small
                    )
                )
            }
        }
    }
}

/**
 * Shared layout for result screens: an optional close button, a centered 80 dp icon with a title
 * and an optional description, and a bottom SUBMIT button with a check mark. Every caller in this
 * file passes onDismiss, so the close button appears on all of them.
 */
@Composable
fun VeldeNorResultComponent(
    onDismiss: (() -> Unit)? = null,
    iconRes: Int,
    iconDescription: String,
    title: String,
    description: String? = null, // Optional for success screen
    buttonLabel: String,
    onButtonTap: () -> Unit
) {
    // With a null onDismiss the close button is left out and only the bottom button can leave the
    // screen.
    if (onDismiss != null) {
        IconButton(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(horizontal = 16.dp, vertical = 0.dp),
            iconButtonVariant = IconButtonVariant.Tertiary(stringResource(R.string.ft_push_dismiss_button), Icons.Outlined.Close),
            onClick = onDismiss,
        )
    }
    // Icon
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ExactWidth of 80 dp, a 1:1 ratio and an 80 dp size modifier together keep the icon
        // square at 80 by 80 dp.
        FdsImage(
            painter = painterResource(iconRes),
            contentDescription = iconDescription, // Content description for the icon
            imageSizing = ImageSizing.ExactWidth(80.dp),
            modifier = Modifier.size(80.dp),
            aspectRatio = AspectRatio.RATIO_1_1,
        )

        // Title
        BaseText(
            text = title,
            style = ThemeAccessor.typography.titleMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(16.dp)
        )

        // Description (only for some cases)
        description?.let {
            BaseText(
                text = it,
                style = ThemeAccessor.typography.bodyMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(16.dp)
            )
        }
    }

    // Button at bottom
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // buttonLabel doubles as the test tag, so tests find the Done and Dismiss buttons by their
        // localized text.
        ApexButton(
            text = buttonLabel,
            onClick = onButtonTap,
            testTag = buttonLabel,
            modifier = Modifier.windowInsetsPadding(WindowInsets.safeDrawing),
            variant = ButtonVariant.SUBMIT,
            leadingDecoration = Icons.Filled.Check
        )
    }
}

@Composable
fun AuthenticationDeclinedComponent(
    postDeclined: VeldeNorUiModel.PostDeclined,
    onFlowComplete: () -> Unit
) {
    // Read on every composition, even for LOGIN, whose description does not use it. The value
    // comes from the component registered under the AppComponent class name.
    val phoneNumber =
        FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java)).zalviTorConfig().phoneNumber()
    // Declared without values: each when branch must assign both, and the else branch makes the
    // when exhaustive, so Kotlin accepts them as definitely assigned.
    val declineTitle: String
    val declineDescription: String
    when (postDeclined.journey) {
        // LOGIN uses a plain description string; the other journeys insert the phone number
        // through getStringWithPhoneNumber.
        AuthStep.LOGIN -> {
            declineTitle = stringResource(R.string.ft_push_login_decline_title)
            declineDescription = stringResource(R.string.ft_push_login_decline_description)
        }

        AuthStep.TOTP -> {
            declineTitle = stringResource(R.string.ft_push_totp_decline_title)
            declineDescription = getStringWithPhoneNumber(R.string.ft_push_totp_decline_description, phoneNumber)
        }

        AuthStep.PWR -> {
            declineTitle = stringResource(R.string.ft_push_pwr_decline_title)
            declineDescription = getStringWithPhoneNumber(R.string.ft_push_pwr_decline_description, phoneNumber)
        }

        else -> {
            declineTitle = stringResource(R.string.ft_push_step_up_decline_title)
            declineDescription = getStringWithPhoneNumber(
                R.string.ft_push_step_up_decline_description, phoneNumber
            )
        }
    }

    // The close icon and the Done button both end the flow the same way.
    VeldeNorResultComponent(
        onDismiss = onFlowComplete,
        iconRes = R.drawable.ft_push_auth_decline_icon,
        iconDescription = stringResource(R.string.ft_push_decline_icon_description),
        title = declineTitle,
        description = declineDescription,
        buttonLabel = stringResource(R.string.ft_push_done_button),
        onButtonTap = onFlowComplete
    )
}

@Composable
fun AuthenticationSuccessComponent(
    postSuccess: VeldeNorUiModel.PostSuccess,
    onFlowComplete: () -> Unit
) {
    // Same journey mapping as the request title: LOGIN, TOTP and PWR get their own text, and
    // anything else gets the step-up text.
    val allowTitle: String = when (postSuccess.journey) {
        AuthStep.LOGIN -> stringResource(R.string.ft_push_login_allow_title)
        AuthStep.TOTP -> stringResource(R.string.ft_push_totp_allow_title)
        AuthStep.PWR -> stringResource(R.string.ft_push_pwr_allow_title)
        else -> stringResource(R.string.ft_push_step_up_allow_title)
    }

    VeldeNorResultComponent(
        onDismiss = onFlowComplete,
        iconRes = R.drawable.ft_push_auth_confirm_icon,
        iconDescription = stringResource(R.string.ft_push_confirm_icon_description),
        title = allowTitle,
        buttonLabel = stringResource(R.string.ft_push_done_button),
        onButtonTap = onFlowComplete
    )
}

@Composable
fun SessionExpiredComponent(onFlowComplete: () -> Unit) {
    // Unlike the approved and declined screens, this screen labels its bottom button with the
    // dismiss text rather than Done.
    VeldeNorResultComponent(
        onDismiss = onFlowComplete,
        iconRes = R.drawable.ft_push_auth_session_expired_icon,
        iconDescription = stringResource(R.string.ft_push_session_expired_error_icon_description),
        title = stringResource(R.string.ft_push_session_expired_error_title),
        description = stringResource(R.string.ft_push_session_expired_error_description),
        buttonLabel = stringResource(R.string.ft_push_dismiss_button),
        onButtonTap = onFlowComplete
    )
}

@Composable
fun SomethingWentWrongComponent(onFlowComplete: () -> Unit) {
    VeldeNorResultComponent(
        onDismiss = onFlowComplete,
        iconRes = R.drawable.ft_push_auth_error_icon,
        iconDescription = stringResource(R.string.ft_push_something_went_wrong_error_icon_description),
        title = stringResource(R.string.ft_push_generic_error_title),
        description = stringResource(R.string.ft_push_generic_error_description),
        buttonLabel = stringResource(R.string.ft_push_dismiss_button),
        onButtonTap = onFlowComplete
    )
}

/**
 * Reuses the generic error icon, as do the biometric-failure and something-went-wrong screens;
 * only their texts differ.
 */
@Composable
fun AnotherDeviceRespondedFirst(onFlowComplete: () -> Unit) {
    VeldeNorResultComponent(
        onDismiss = onFlowComplete,
        iconRes = R.drawable.ft_push_auth_error_icon,
        iconDescription = stringResource(R.string.ft_push_another_device_responded_error_icon_description),
        title = stringResource(R.string.ft_push_another_device_responded_error_title),
        description = stringResource(R.string.ft_push_another_device_responded_error_description),
        buttonLabel = stringResource(R.string.ft_push_dismiss_button),
        onButtonTap = onFlowComplete
    )
}

@Composable
fun BiometricFailureComponent(onFlowComplete: () -> Unit) {
    VeldeNorResultComponent(
        onDismiss = onFlowComplete,
        iconRes = R.drawable.ft_push_auth_error_icon,
        iconDescription = stringResource(R.string.ft_push_biometrics_error_icon_description),
        title = stringResource(R.string.ft_push_bio_error_title),
        description = stringResource(R.string.ft_push_bio_error_description),
        buttonLabel = stringResource(R.string.ft_push_dismiss_button),
        onButtonTap = onFlowComplete
    )
}

/**
 * Logs one page view when this call enters composition. Keyed on Unit, it does not repeat on
 * recomposition or when isDeviceSimulated changes afterward.
 */
@Composable
fun TrackVeldeNorState(sec: String, page: String, isDeviceSimulated: Boolean) {
    LaunchedEffect(Unit) {
        // The third argument adds the pending-push label only when isDeviceSimulated is true, and
        // passes null otherwise.
        trackPageView(
            sec,
            page,
            if (isDeviceSimulated) VeldeNorAnalytics.PUSH_AUTH_RETRIEVE_PENDING_PUSH.label else null
        )
    }
}
