package loginhistory2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.icon.ButtonSize
import app.icon.FdsButton
import fds.components.text.FdsText
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.AccountWithNumber
import ui.core2.SCBottomSheet
import login.history2.LoginScreen
import login.history2.ProfileAnalytics
import login.history2.SecurityAction
import design.tokens.Dimensions

/**
 * Records which support number was tapped, reusing the same string the sheet shows as the account
 * number.
 */
private fun logDontRecognizeNumber(loginHistoryAnalytics: ProfileAnalytics, number: String) {
    loginHistoryAnalytics.trackDialog(
        screen = LoginScreen.DontRecognizeLogin,
        action = SecurityAction.NumberClicked(number),
    )
}

@Composable
private fun DontRecognizeLoginBottomSheet(onDismiss: () -> Unit) {
	val content = LocalSecurityCenterContent.current.loginHistory
	val loginHistoryAnalytics = LocalPageActions.current.profileAnalytics

	// Keyed on Unit, so the view is logged once each time the sheet enters composition, not on
	// every recomposition.
	LaunchedEffect(Unit) {
		loginHistoryAnalytics.trackDialog(
			screen = LoginScreen.DontRecognizeLogin,
		)
	}
	// The Dismiss event is tracked before calling onDismiss, which in DontRecognizeLoginCTA
	// removes this sheet from composition.
	SCBottomSheet(
		onDismiss = {
			loginHistoryAnalytics.trackDialog(
				screen = LoginScreen.DontRecognizeLogin,
				action = SecurityAction.Dismiss,
			)
			onDismiss()
		},
		header = content.lhDontRecLog,
		contentDescription = "lh_dont_recognize_bottom_sheet",
		content = { DontRecognizeLoginBottomSheetContent() },
	)
}

@Composable
private fun DontRecognizeLoginBottomSheetContent() {
	val content = LocalSecurityCenterContent.current.loginHistory
	val loginHistoryAnalytics = LocalPageActions.current.profileAnalytics

	Column(
		modifier = Modifier.padding(
			horizontal = Dimensions.paddingPrimary,
			vertical = Dimensions.paddingSecondary,
		),
		verticalArrangement = Arrangement.spacedBy(Dimensions.paddingSecondary),
		horizontalAlignment = Alignment.Start,
	) {
		FdsText(
			text = content.lhDontRecLogInfo,
			style = MaterialTheme.typography.bodyMedium,
		)
		AccountWithNumber(
			accountName = content.lhPiAcct,
			accountNumber = content.lhPiPhone,
			onClick = { logDontRecognizeNumber(loginHistoryAnalytics, content.lhPiPhone) },
		)
		AccountWithNumber(
			accountName = content.lhWiAcct,
			accountNumber = content.lhWiPhone,
			onClick = { logDontRecognizeNumber(loginHistoryAnalytics, content.lhWiPhone) },
		)
	}
}

@Composable
fun DontRecognizeLoginCTA(modifier: Modifier = Modifier) {
    // rememberSaveable keeps the sheet open across configuration changes; the view event then logs
    // again because the sheet re-enters composition.
    var showConfirm by rememberSaveable { mutableStateOf(false) }
    val content = LocalSecurityCenterContent.current.loginHistory

    if (showConfirm) {
        DontRecognizeLoginBottomSheet(onDismiss = { showConfirm = false })
    }

    FdsButton(
        text = content.lhDontRecLog,
        onClick = { showConfirm = true },
        modifier = modifier.fillMaxWidth(),
        size = ButtonSize.LARGE,
        testTag = "lh_dont_recognize_cta",
    )
}
