/*
 * Shows a bottom sheet with a single paragraph about login history. It logs a view event when it
 * enters composition and a dismiss event before handing dismissal to the caller. The caller
 * controls whether the sheet is visible, so its onDismiss must stop composing this sheet.
 */
package loginhistory2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import login.history2.LoginScreen
import login.history2.SecurityAction
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCBottomSheet

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun LoginHistoryLearnMoreBottomSheet(onDismiss: () -> Unit) {
	val content = LocalSecurityCenterContent.current.protectionContent
	val loginHistoryAnalytics = LocalPageActions.current.loginHistoryTracker

	// Keyed on Unit, so the AboutYourLoginHistory view event fires once per entry into composition
	// rather than on each recomposition.
	LaunchedEffect(Unit) {
		loginHistoryAnalytics.trackDialog(LoginScreen.AboutYourLoginHistory)
	}
	SCBottomSheet(
		onDismiss = {
			loginHistoryAnalytics.trackDialog(
				LoginScreen.AboutYourLoginHistory,
				SecurityAction.Dismiss,
			)
			onDismiss()
		},
		title = content.lhLearnMore,
		testTag = "lh_description_bottom_sheet",
		content = { LoginHistoryLearnMoreBottomSheetContent() },
	)
}

@Composable
private fun LoginHistoryLearnMoreBottomSheetContent() {
	val content = LocalSecurityCenterContent.current.protectionContent

	val dimensions = resolveDimensions()
	// Uses the same padding tokens as the other login history sheets; with only one child,
	// Arrangement.Top just pins the text to the top.
	Column(
		modifier = Modifier.padding(
			horizontal = dimensions.paddingSecondary.medium,
			vertical = dimensions.paddingPrimary.medium,
		),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		FDSText(
			text = content.lhLearnMoreDesc,
			style = MaterialTheme.typography.bodyMedium,
		)
	}
}
