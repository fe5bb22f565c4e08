/*
 * Shows a full-screen authentication error chosen from an AuthErrorCode, with a header, a message,
 * an optional list of password rules and an optional bottom button. ErrorScreen maps the code to
 * string resources, an optional phone number for the message, and up to two analytics events: one
 * logged when the code is first shown and one logged when the button is clicked. HeaderText and
 * NumberToCall draw the text. PrimaryButton draws the button only when both a label and a click
 * handler exist. Its click path, onPrimaryButtonClick, logs the click event before it runs the
 * caller's handler.
 */
package app.biometric.enroll

import analytics.LoginErrorEvent
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.logging2.AppLogger
import app.theme.ThemeAccessor
import app.ui.text.BaseText
import com.solberia.zalvitor.R
import passwordreset.ui.PasswordResetScreen
import ui.button.ApexButton

/**
 * Works out every display value in one when block and then lays them out. The supportContact
 * lambda supplies the logger; by default it reads it from AuthFeature.appComponent's config. The
 * lambda is called inside the effect and again on each composition, to hand a logger to
 * PrimaryButton.
 */
@Composable
fun ErrorScreen(
    errorCode: AuthErrorCode,
    supportContact: () -> AppLogger = { AuthFeature.appComponent.zalviTorConfig().logger() },
    onPrimaryClick: (() -> Unit)? = null
) {
    // headerText and messageText are vals with no initializer, so the compiler requires every when
    // branch, else included, to assign both exactly once.
    val headerText: Int
    val messageText: Int
    // A null label means PrimaryButton draws no button; branches that never assign it, such as
    // UNAVAILABLE_MOBILE_APP_ERROR, keep it null.
    var buttonText: Int? = null
    // analyticsLogEvent is logged once when the screen appears, while customAnalyticsLogEvent is
    // passed to the button and logged only on click; either may stay null.
    var analyticsLogEvent: LoginErrorEvent? = null
    var customAnalyticsLogEvent: LoginErrorEvent? = null
    // Default number filled into the message; most cases clear it
    var customPhoneNumber: String? = "5555550100"

    // The else branch catches every code not listed, which keeps the when exhaustive for the val
    // assignments above.
    when (errorCode) {
        AuthErrorCode.USERNAME_PASSWORD_ERROR -> {
            headerText = R.string.ft_error_message_header_default
            messageText = R.string.ft_error_username_password_message
            buttonText = R.string.ft_try_again_button
            analyticsLogEvent = LoginErrorEvent.CREDENTIAL_ERROR
            customPhoneNumber = null
        }

        AuthErrorCode.USER_BLOCKED -> {
            headerText = R.string.ft_error_user_blocked_header
            messageText = R.string.ft_error_user_blocked_message
            buttonText = R.string.ft_call_button_us
            analyticsLogEvent = LoginErrorEvent.ACCOUNT_BLOCKED
            customPhoneNumber = null
        }

        // This code has no button and no analytics event. Its message gets the configured phone
        // number, or the literal fallback when the config returns null.
        AuthErrorCode.UNAVAILABLE_MOBILE_APP_ERROR -> {
            headerText = R.string.ft_error_message_header_default
            messageText = R.string.ft_error_mobile_app_unavailable_message
            customPhoneNumber =
                AuthFeature.appComponent.zalviTorConfig().phoneNumber() ?: "5555550100"
        }

        // SVIP
        AuthErrorCode.SVIP_GENERAL_ERROR -> {
            headerText = R.string.ft_svip_error_general_header
            messageText = R.string.ft_error_svip_general_message
            buttonText = R.string.ft_call_button_us
            analyticsLogEvent = LoginErrorEvent.SVIP_ERROR
            customPhoneNumber = null
        }

        // All three blocked codes share one header, message and SVIP_BLOCKED event.
        AuthErrorCode.OTP_BLOCKED, AuthErrorCode.OTP_VOIP_BLOCKED, AuthErrorCode.SVIP_BLOCKED -> {
            headerText = R.string.ft_svip_error_blocked_header
            messageText = R.string.ft_error_otp_blocked_message
            buttonText = R.string.ft_call_button_us
            analyticsLogEvent = LoginErrorEvent.SVIP_BLOCKED
            customPhoneNumber = null
        }

        // OTP_REP_BLOCKED logs the same SVIP_BLOCKED event as the blocked group above, but it has
        // its own strings and a log-in-again button.
        AuthErrorCode.OTP_REP_BLOCKED -> {
            headerText = R.string.ft_otp_rep_blocked_title
            messageText = R.string.ft_otp_rep_blocked_description
            buttonText = R.string.ft_log_in_again_button
            analyticsLogEvent = LoginErrorEvent.SVIP_BLOCKED
            customPhoneNumber = null
        }

        // No button is shown here, even though a display event is logged.
        AuthErrorCode.SVIP_2CODES_ERROR -> {
            headerText = R.string.ft_svip_error_2_codes_incorrect
            messageText = R.string.ft_svip_error_2_codes_incorrect_message
            buttonText = null
            analyticsLogEvent = LoginErrorEvent.SVIP_ERROR
            customPhoneNumber = null
        }

        // SVIP_UNKNOWN sets no analytics event, so nothing is logged when it is shown.
        AuthErrorCode.SVIP_UNKNOWN -> {
            headerText = R.string.ft_svip_error_unknown_header
            messageText = R.string.ft_error_svip_unknown_message
            buttonText = R.string.ft_call_button_us
            customPhoneNumber = null
        }

        AuthErrorCode.DOC_V_TRY_AGAIN -> {
            headerText = R.string.ft_doc_v_error_try_again_header
            messageText = R.string.ft_error_doc_v_try_again_message
            buttonText = R.string.ft_try_again_button
            analyticsLogEvent = LoginErrorEvent.DOC_V_ERROR
            customPhoneNumber = null
        }

        AuthErrorCode.TOTP_BLOCKED -> {
            headerText = R.string.ft_totp_error_temp_blocked_header
            messageText = R.string.ft_error_totp_temp_blocked_message
            buttonText = null
            analyticsLogEvent = LoginErrorEvent.TOTP_BLOCKED
            customPhoneNumber = null
        }

        // Both events are set. TOTP_TOO_MANY is logged on display and TOTP_TRY_AGAIN when the
        // try-again button is clicked.
        AuthErrorCode.TOTP_TOO_MANY_ATTEMPTS -> {
            headerText = R.string.ft_totp_error_too_many_header
            messageText = R.string.ft_totp_error_too_many_attempts_message
            buttonText = R.string.ft_try_again_button
            analyticsLogEvent = LoginErrorEvent.TOTP_TOO_MANY
            customAnalyticsLogEvent = LoginErrorEvent.TOTP_TRY_AGAIN
            customPhoneNumber = null
        }

        // No display event is logged; the okay button appears only if the caller passes
        // onPrimaryClick.
        AuthErrorCode.BIOMETRIC_FAILURE -> {
            headerText = R.string.ft_bio_error_failure_header
            messageText = R.string.ft_error_bio_failure_message
            buttonText = R.string.ft_okay_button
            customPhoneNumber = null
        }

        AuthErrorCode.PASSWORD_RESET_NO_MATCH -> {
            headerText = R.string.ft_pwr_no_match_header
            messageText = R.string.ft_error_pwr_no_match_message
            buttonText = R.string.ft_call_button_us
            analyticsLogEvent = LoginErrorEvent.NO_MATCH_PWR
            // Passes a number into the message, as do the unavailable-app and new-user no-match
            // screens.
            customPhoneNumber = AuthFeature.appComponent.zalviTorConfig().phoneNumber() ?: "5555550100"
        }

        // Uses the same strings as PASSWORD_RESET_NO_MATCH and passes the same number into the
        // message.
        AuthErrorCode.NEW_USER_REGISTRATION_NO_MATCH -> {
            headerText = R.string.ft_pwr_no_match_header
            messageText = R.string.ft_error_pwr_no_match_message
            buttonText = R.string.ft_call_button_us
            analyticsLogEvent = LoginErrorEvent.NO_MATCH_NUR
            customPhoneNumber = AuthFeature.appComponent.zalviTorConfig().phoneNumber() ?: "5555550100"
        }

        // PWR
        AuthErrorCode.PASSWORD_RESET_RESET_SUCCESS -> {
            headerText = R.string.ft_pwr_reset_success_header
            messageText = R.string.ft_pwr_reset_success_message
            buttonText = R.string.ft_login_button
            customPhoneNumber = null
        }

        // The two codes share the same title, description and no button.
        AuthErrorCode.PASSWORD_RESET_USERNAME_ERROR,
        AuthErrorCode.NEW_USER_REGISTRATION_USERNAME_NOT_AVAILABLE -> {
            headerText = R.string.ft_username_issue_title
            messageText = R.string.ft_username_issue_desc
            buttonText = null
            customPhoneNumber = null
        }

        AuthErrorCode.PASSWORD_RESET_PASSWORD_ISSUE -> {
            headerText = R.string.ft_password_issue_title
            messageText = R.string.ft_password_issue_text
            buttonText = R.string.ft_call_button_us
            customPhoneNumber = null
        }

        AuthErrorCode.NEW_USER_REGISTRATION_USERNAME_ISSUE -> {
            headerText = R.string.ft_username_issue_title
            messageText = R.string.ft_error_username_issue_message
            buttonText = null
            customPhoneNumber = null
        }

        // Both codes also add PasswordResetScreen.ListOfRules under the message, through the
        // errorCode check in the layout below.
        AuthErrorCode.PASSWORD_RESET_ENROLLMENT_ISSUE,
        AuthErrorCode.NEW_USER_REGISTRATION_ENROLLMENT_ISSUE -> {
            headerText = R.string.ft_password_issue_title
            messageText = R.string.ft_password_enrollment_error_desc
            buttonText = null
            customPhoneNumber = null
        }

        // Only a click event is set here, so showing this screen logs nothing until the button is
        // pressed.
        AuthErrorCode.NO_CONTACT_DATA_ERROR -> {
            headerText = R.string.ft_missing_phone_title
            messageText = R.string.ft_missing_phone_desc
            buttonText = R.string.ft_call_button_us
            customAnalyticsLogEvent = LoginErrorEvent.CALL_FIDELITY_BLOCKED_SCREEN
            customPhoneNumber = null
        }

        AuthErrorCode.BAP_BLOCKED_ERROR -> {
            headerText = R.string.ft_error_message_header_default
            messageText = R.string.ft_error_bap_blocked_message
            buttonText = null
            customPhoneNumber = null
        }

        // Both events are set: PASSWORD_RESET_REQUIRED_ERROR on display and
        // PASSWORD_RESET_REQUIRED_ERROR_CLICKED on click.
        AuthErrorCode.PASSWORD_RESET_REQUIRED -> {
            headerText = R.string.ft_pwr_error_header
            messageText = R.string.ft_pwr_error_message
            buttonText = R.string.ft_pwr_error_button
            analyticsLogEvent = LoginErrorEvent.PASSWORD_RESET_REQUIRED_ERROR
            customAnalyticsLogEvent = LoginErrorEvent.PASSWORD_RESET_REQUIRED_ERROR_CLICKED
            customPhoneNumber = null
        }

        // The four biometric-settings codes below share a header style but show no button and log
        // no event.
        AuthErrorCode.BIO_DISABLED_IN_SETTINGS -> {
            headerText = R.string.ft_bio_header
            messageText = R.string.ft_bio_disabled_in_settings
            buttonText = null
            customPhoneNumber = null
        }

        AuthErrorCode.BIO_REENABLED_IN_SETTINGS -> {
            headerText = R.string.ft_bio_header
            messageText = R.string.ft_bio_reenable_in_settings
            buttonText = null
            customPhoneNumber = null
        }

        AuthErrorCode.BIO_CHANGED_IN_SETTINGS -> {
            headerText = R.string.ft_bio_header
            messageText = R.string.ft_bio_changed_in_settings
            buttonText = null
            customPhoneNumber = null
        }

        AuthErrorCode.BIO_USER_NOT_ENROLLED -> {
            headerText = R.string.ft_bio_auth_error_user_not_enrolled_header
            messageText = R.string.ft_bio_auth_error_user_not_enrolled
            buttonText = null
            customPhoneNumber = null
        }

        AuthErrorCode.BIO_AUTH_UNAVAILABLE -> {
            headerText = R.string.ft_bio_auth_error
            messageText = R.string.ft_bio_auth_error_user_enrolled
            buttonText = null
            customPhoneNumber = null
        }

        else -> {
            // Any unlisted code falls here, shows the generic unknown-error text and logs UNKNOWN.
            headerText = R.string.ft_unknown_error
            messageText = R.string.ft_unknown_error_desc
            buttonText = null
            analyticsLogEvent = LoginErrorEvent.UNKNOWN
            customPhoneNumber = null
        }
    }
    // Runs in an effect keyed on errorCode, so it executes once per displayed code rather than on
    // each composition of this function.
    LaunchedEffect(errorCode) {
        // When the chosen branch left analyticsLogEvent null, the let block is skipped and no
        // logger call is made.
        analyticsLogEvent?.let { supportContact()?.logEvent(it.key, null) }
    }

    val padding = ThemeAccessor.measuringTokens.padding

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = padding.horizontal.medium
            ),
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) makes this inner column take all height the button does not use, which pushes
        // PrimaryButton to the bottom of the outer column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            HeaderText(headerText)
            // Modifier.padding with one value pads all four sides of an empty Spacer, so the gap
            // is twice padding.vertical.medium tall.
            Spacer(
                modifier = Modifier.padding(
                    padding.vertical.medium
                )
            )
            // customPhoneNumber is non-null only for the unavailable-app and the two no-match
            // codes, so only those messages get a number filled in.
            NumberToCall(customPhoneNumber, messageText)
            if (errorCode == AuthErrorCode.PASSWORD_RESET_ENROLLMENT_ISSUE ||
                errorCode == AuthErrorCode.NEW_USER_REGISTRATION_ENROLLMENT_ISSUE
            ) {
                PasswordResetScreen.ListOfRules()
            }
        }

        // The logger is fetched by calling supportContact() during composition, so the button's
        // click uses whatever the lambda returns at that time.
        PrimaryButton(
            buttonText = buttonText,
            onClick = onPrimaryClick,
            bottomPadding = padding.vertical.medium,
            analyticsEvent = customAnalyticsLogEvent,
            analyticsLogger = supportContact()
        )
    }
}

/**
 * Puts the resolved heading text in a full-width Row.
 */
@Composable
@SuppressWarnings("MagicNumber")
fun HeaderText(@StringRes textId: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        ZalviTorHeading(
            text = stringResource(textId)
        )
    }
}

/**
 * When a number is given it is passed as the format argument, so the string must hold a
 * placeholder for it. For example, PASSWORD_RESET_NO_MATCH with a null configured number inserts
 * the literal fallback. A null number resolves the string with no arguments.
 */
@Composable
fun NumberToCall(phoneNumber: String?, @StringRes textId: Int) {
    Row {
        val text = if (phoneNumber != null) {
            stringResource(textId, phoneNumber)
        } else {
            stringResource(textId)
        }

        BaseText(
            text = text,
            style = ThemeAccessor.typography.bodyMedium
        )
    }
}

/**
 * Draws nothing inside the Column unless both buttonText and onClick are non-null. For example,
 * USER_BLOCKED shown with a null onPrimaryClick has a label but no button.
 */
@Composable
internal fun PrimaryButton(
    @StringRes buttonText: Int?,
    onClick: (() -> Unit)? = null,
    bottomPadding: Dp,
    analyticsEvent: LoginErrorEvent? = null,
    analyticsLogger: AppLogger? = null

) {
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        if (buttonText != null) {
            if (onClick != null) {
                Row(
                    modifier = Modifier
                        .padding(bottom = bottomPadding),
                    horizontalArrangement = Arrangement.Center
                ) {
                    val text = stringResource(buttonText)
                    // The test tag is the same localized string as the label, so it follows the
                    // device language.
                    ApexButton(
                        text = text,
                        onClick = { onPrimaryButtonClick(analyticsEvent, onClick, analyticsLogger) },
                        testTag = stringResource(buttonText),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * Runs on each click. The optional analytics event is sent through the logger first, then the
 * caller's handler runs. If the event or the logger is null, only the handler runs.
 */
private fun onPrimaryButtonClick(
    analyticsEvent: LoginErrorEvent?,
    onClick: () -> Unit,
    analyticsLogger: AppLogger?
) {
    analyticsEvent?.let { analyticsLogger?.logEvent(it.key, null) }
    onClick()
}
