/*
 * Renders the previous-employers profile screen from whichever ScreenState the view model's flow
 * holds. PreviousEmployersScreen starts the load and wraps navigation so two routes pass the
 * config's two-factor check. PreviousEmployers then sends the title to the app bar and stacks the
 * switch, one card per employer, and alternating disclaimers and buttons.
 */
package employers.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.contact.display.showError
import app.contact.display.showLoading
import toggle.LabeledSwitch
import app.navigation.profile.ProfileRoute
import app.profile.employerinfo.CommunicationSettingsButtonInfoYouShared
import app.profile.employerinfo.ManageInfoButton
import app.profile.employerinfo.FDSInfoCard
import app.profile.employerinfo.PersonalInfoDisclaimer
import app.theme.ThemeAccessor
import com.solberia.feature.profile.android.model.ProfileAppBarModel
import feature.profile.ui.ProfileConfig
import feature.profile.ui.ProfileFeatureModule

@Composable fun PreviousEmployersScreen(
	updateAppBar: (ProfileAppBarModel) -> Unit,
	viewModel: EmployersViewModel = viewModel<ProfileEmployersViewModel>(),
	navigate: (ProfileRoute) -> Unit,
	config: ProfileConfig = ProfileFeatureModule.profileConfig,
) {
	// Keyed on the view model, so the first load runs once per instance, not on each
	// recomposition; the error retry below passes forceRefresh true instead.
	LaunchedEffect(viewModel) {
		viewModel.loadScreen()
	}
	val context = LocalContext.current
	// Two routes go through the config's two-factor check before navigating, as on the tabs.
	val navigateWithConfirmation: (ProfileRoute) -> Unit = remember(config, context, navigate) {
		{
			if (it != ProfileRoute.ManageInformationPage && it != ProfileRoute.InfoEmployerSharedCommunicationSettingsPage) {
				navigate(it)
			} else {
				// The first lambda navigates and the second is empty, so only the outcome that
				// invokes the first one moves the user on.
				config.twoFactorAuthenticator(context, { navigate(it) }, {})
			}
		}
	}
	// Collection pauses below the STARTED lifecycle state. The when covers the sealed ScreenState
	// exhaustively, so a new subtype needs a branch here.
	when (val state = viewModel.state.collectAsStateWithLifecycle().value) {
		is ScreenState.Loading -> showLoading()
		is ScreenState.Error -> showError { viewModel.loadScreen(true) }
		is ScreenState.PreviousEmployer -> PreviousEmployers(navigateWithConfirmation, state, updateAppBar)
	}
}

@Suppress("CyclomaticComplexMethod", "LongMethod")
@Composable fun PreviousEmployers(
	navigate: (ProfileRoute) -> Unit,
	data: ScreenState.PreviousEmployer,
	updateAppBar: (ProfileAppBarModel) -> Unit,
) {
	val scrollState = rememberScrollState()
	val appBarModel = ProfileAppBarModel(
		data.appBar.title
	)
	// Called during composition, so the caller gets a fresh title-only model on every
	// recomposition.
	updateAppBar(appBarModel)
	val backgroundColor = if (isSystemInDarkTheme()) ThemeAccessor.colorScheme.background else ThemeAccessor.colorScheme.surface
	// Background and padding come after verticalScroll, so they apply to the scrolled content and
	// the background fills the 24dp top gap.
	Column(
		modifier = Modifier
			.verticalScroll(scrollState)
			.background(backgroundColor)
			.padding(top = 24.dp)
			.fillMaxWidth()
	) {
		Column(
			modifier = Modifier.padding(horizontal = 16.dp)
		) {
			val phoneAndEmailSwitch = data.showPhoneAndEmailSwitch
			val switchEnabled by remember { mutableStateOf(true) }
			val modifier = Modifier.padding(vertical = 24.dp)
			// The label doubles as the test tag; the shown value and the toggle handler both come
			// from the state.
			LabeledSwitch(
				label = phoneAndEmailSwitch.label,
				testTag = phoneAndEmailSwitch.label,
				value = phoneAndEmailSwitch.value,
				onSelect = phoneAndEmailSwitch.onSelect,
				modifier = modifier,
				enabled = switchEnabled
			)

			// A null list draws no cards, just like an empty one; each card gets 24dp of bottom
			// space.
			data.employerInfo?.forEach {
				Column(
					modifier = Modifier.padding(bottom = 24.dp)
				) {
					// Arguments are positional, so their order must match FDSInfoCard's parameter
					// order.
					FDSInfoCard(
						it.employerName,
						it.name,
						it.dateOfBirth,
						it.phoneNumber,
						it.emailAddress,
						it.legalAddress,
						it.mailingAddress
					)
				}
			}

			val disclaimer1 = data.disclaimer1
			val disclaimer1Text = disclaimer1.label
			PersonalInfoDisclaimer(disclaimer1Text)

			// navigate is the wrapped lambda, so guarded routes sent by either button pass the
			// two-factor check.
			ManageInfoButton(navigate, data.manageInfoButton)

			val disclaimer2 = data.disclaimer2
			val disclaimer2Text = disclaimer2.label
			PersonalInfoDisclaimer(disclaimer2Text)

			CommunicationSettingsButtonInfoYouShared(navigate, data.communicationSettingsButton)
		}
	}
}
