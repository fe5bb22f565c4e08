/*
 * Shows a full-width button that opens a bottom sheet for reporting a login the user does not
 * recognize. Tapping the button sets a saved flag. While that flag is true the sheet is composed,
 * and the sheet's dismiss callback clears it. The sheet shows an explanation and two account
 * entries, each with a phone number. Analytics are logged through the page's login history tracker
 * when the sheet opens, when it is dismissed, and when either number is tapped.
 */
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
import app.icon.IconSize
import app.icon.SecondaryButton
import fds.components.text.FDSText
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.AccountWithNumber
import ui.core2.SCBottomSheet
import login.history2.LoginScreen
import login.history2.ProfileAnalytics
import login.history2.SecurityAction
import design.tokens.resolveDimensions

/**
 * The tapped number goes into the NumberClicked action, so the two entries in the sheet produce
 * different events under the same DontRecognizeLogin screen.
 */
private fun logDontRecognizeNumber(loginHistoryAnalytics: ProfileAnalytics, number: String) {
    loginHistoryAnalytics.trackDialog(
        LoginScreen.DontRecognizeLogin,
        SecurityAction.NumberClicked(number),
    )
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun DontRecognizeLoginBottomSheet(onDismiss: () -> Unit) {
	val content = LocalSecurityCenterContent.current.protectionContent
	val loginHistoryAnalytics = LocalPageActions.current.loginHistoryTracker

	// With Unit as the key, the view event fires once each time the sheet enters composition, not
	// on every recomposition; reopening it after a dismiss logs the event again.
	LaunchedEffect(Unit) {
		loginHistoryAnalytics.trackDialog(
			LoginScreen.DontRecognizeLogin,
		)
	}
	// The Dismiss event is logged before the caller's onDismiss runs; in DontRecognizeLoginCTA
	// that callback clears showConfirm, which removes this sheet from composition.
	SCBottomSheet(
		onDismiss = {
			loginHistoryAnalytics.trackDialog(
				LoginScreen.DontRecognizeLogin,
				SecurityAction.Dismiss,
			)
			onDismiss()
		},
		title = content.lhDontRecLog,
		testTag = "lh_dont_recognize_bottom_sheet",
		content = { DontRecognizeLoginBottomSheetContent() },
	)
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun DontRecognizeLoginBottomSheetContent() {
	val content = LocalSecurityCenterContent.current.protectionContent
	val loginHistoryAnalytics = LocalPageActions.current.loginHistoryTracker

	val dimensions = resolveDimensions()
	Column(
		modifier = Modifier.padding(
			horizontal = dimensions.paddingSecondary.medium,
			vertical = dimensions.paddingPrimary.medium,
		),
		verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.medium),
		horizontalAlignment = Alignment.Start,
	) {
		FDSText(
			text = content.lhDontRecLogInfo,
			style = MaterialTheme.typography.bodyMedium,
		)
		// Each entry's click lambda passes the same phone string it displays, so the logged number
		// always matches the entry that was tapped.
		AccountWithNumber(
			topHeading = content.lhPiAcct,
			phoneNumber = content.lhPiPhone,
			analyticsOnClick = { logDontRecognizeNumber(loginHistoryAnalytics, content.lhPiPhone) },
		)
		AccountWithNumber(
			topHeading = content.lhWiAcct,
			phoneNumber = content.lhWiPhone,
			analyticsOnClick = { logDontRecognizeNumber(loginHistoryAnalytics, content.lhWiPhone) },
		)
	}
}

@Composable
fun DontRecognizeLoginCTA(modifier: Modifier = Modifier) {
    // rememberSaveable keeps the open state across activity recreation, so an open sheet is
    // composed again afterwards and its LaunchedEffect logs the view event a second time.
    var showConfirm by rememberSaveable { mutableStateOf(false) }
    val content = LocalSecurityCenterContent.current.protectionContent

    if (showConfirm) {
        DontRecognizeLoginBottomSheet(onDismiss = { showConfirm = false })
    }

    SecondaryButton(
        label = content.lhDontRecLog,
        onClick = { showConfirm = true },
        modifier = modifier.fillMaxWidth(),
        size = IconSize.LARGE,
        testTag = "lh_dont_recognize_cta",
    )
}
