/*
 * Renders the personal-information profile screen. PersonalInformationScreen collects state from
 * an InfoScreenModel and shows a loading view, an error view with retry, or ProfileTabs. It wraps
 * the caller's navigate so that a fixed set of edit and settings routes first pass through the
 * configured two-factor check. InfoYouHaveShared lays out the model's fields as cards. Each
 * non-null field adds a card, and tapping a row runs the item's own callback before navigating to
 * that field's edit route. Feature toggles read from ProfileConfig can hide the address card and
 * the communications section.
 */
package app.profile.employerinfo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solberia.feature.profile.android.R
import com.solberia.feature.profile.android.model.ProfileAppBarModel
import feature.profile.ui.ProfileConfig
import feature.profile.ui.ProfileFeatureModule
import app.navigation.profile.ProfileRoute
import profile.tabs.ProfileTabs
import app.counter.CounterViewModel
import app.modalsheet.ApexModalBottomSheet
import app.contact.display.showError
import app.contact.display.showLoading
import app.valvilor.RalvoLio
import ralvolio.RalvoLioFavor
import ui.button.ApexButton
import base.button.ButtonVariant
import ui.card.ApexCard
import app.theme.ThemeAccessor
import ui.toggle.ApexToggle
import fds.components.text.FDSText
import kotlinx.coroutines.launch

/**
 * Shows an alert icon, the message text and an underlined action text in one row. A tap first runs
 * the caller's onClick, which in this file navigates to OutOfComplianceChangePage, and then
 * message.onClick. With the default no-op onClick, only the model's callback runs.
 */
@Composable
private fun BuildOutOfComplianceMessage(
    message: OutOfComplianceMessage,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.fpa_alert),
            contentDescription = "Error icon",
            tint = MaterialTheme.colorScheme.error
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the message all remaining width, so a long message wraps while the
        // action text keeps its natural width at the end of the row.
        FDSText(text = message.message,
        modifier = Modifier.weight(1f),
        testTag = "replace me message",
        style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.width(8.dp))
        // The Button role lets accessibility services announce this clickable text as a button
        // rather than as plain text.
        FDSText(
            text = message.actionText,
            modifier = Modifier
                .clickable {
                    onClick()
                    message.onClick()
                }
                .semantics { role = Role.Button },
            testTag = "replace me message",
            style = MaterialTheme.typography.bodyMedium,
            textDecoration = TextDecoration.Underline
        )
    }
}

/**
 * The button sets a remembered flag, and the modal sheet with the disclosure text is composed only
 * while that flag is true. The flag lives in this composable's remembered state, so the sheet
 * starts closed whenever this composable enters composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImportantInfoBottomSheet(label: String, importantInfoDisclosureText: String) {
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    var isImportantInfoShown by remember { mutableStateOf(false) }
    ApexButton(
        text = label,
        onClick = { isImportantInfoShown = true },
        testTag = "Profile-Important-Information",
        modifier = Modifier.fillMaxWidth(),
        variant = ButtonVariant.ACTION,
        leadingDecoration = ImageVector.vectorResource(R.drawable.fpa_important_info),
        trailingDecoration = ImageVector.vectorResource(R.drawable.fpa_icon_chevron_forward)
    )
    // On dismiss, the hide animation runs in a coroutine. The flag is cleared in
    // invokeOnCompletion only if the sheet is no longer visible. That way the sheet leaves
    // composition after it has finished hiding, not partway through the animation.
    if (isImportantInfoShown) {
        ApexModalBottomSheet(
            onDismissRequest = {
                // Hide the sheet first and only drop it from composition once it is no longer visible
                scope.launch { sheetState.hide() }.invokeOnCompletion { ex ->
                    if (!sheetState.isVisible) {
                        isImportantInfoShown = false
                    }
                }
            },
            title = label,
            testTag = "important-information-bottom-sheet",
            sheetState = sheetState
        ) {
            // The verticalScroll lets long disclosure text scroll inside the sheet instead of
            // being cut off.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(16.dp)
            ) {
                FDSText(
                    text = importantInfoDisclosureText,
                    modifier = Modifier.fillMaxWidth(),
                    testTag = "important-information-hide-bottom-sheet",
                    style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/**
 * Cards appear in a fixed order: the toggle, name, add-phone message, the combined, phone and
 * email compliance messages, phones, emails, addresses, gender and employment status. After them
 * come the communications section and the important-info button. Most cards are followed by a 24dp
 * spacer, and every row tap calls navigate with that row's edit route.
 */
@Composable
fun InfoYouHaveShared(
    model: InfoYouHaveSharedModel,
    navigate: (route: ProfileRoute) -> Unit,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    config: ProfileConfig = ProfileFeatureModule.profileConfig
) {
    // The light theme uses surfaceContainerLow as the column background, and the dark theme uses
    // the plain background color.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .background(
                if (!isSystemInDarkTheme()) ThemeAccessor.colorScheme.surfaceContainerLow
                else ThemeAccessor.colorScheme.background
            )
            .padding(horizontal = 16.dp),
    ) {
        val showPhoneAndEmailSwitch = model.showPhoneAndEmailSwitch
        val isChecked = remember { mutableStateOf(true) }
        // The checked state comes from the model value, not from local state. A flip is only
        // reported through onSelect, so the toggle shows the new position once a new model with
        // the changed value is composed.
        ApexToggle(
            label = showPhoneAndEmailSwitch.label,
            testTag = showPhoneAndEmailSwitch.label,
            enabled = isChecked.value,
            onCheckedChange = showPhoneAndEmailSwitch.onSelect,
            modifier = Modifier.padding(vertical = 24.dp),
            isChecked = showPhoneAndEmailSwitch.value,
        )
        // The name is shown as a title-styled value above a smaller label. It has no card and no
        // tap action.
        model.name?.let {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                FDSText(text = it.value,
                    style = MaterialTheme.typography.titleMedium)
                FDSText(text = it.label,
                    style = MaterialTheme.typography.bodySmall)
            }
        }
        model.addPhoneNumberMessage?.let {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                BuildAddPhoneNumberMessage(it)
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The combined, phone and email compliance messages all navigate to the same
        // OutOfComplianceChangePage. They differ only in their position on the screen.
        model.outOfComplianceCombinedMessage?.let {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                BuildOutOfComplianceMessage(it) {
                    navigate(ProfileRoute.OutOfComplianceChangePage)
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        model.outOfCompliancePhoneMessage?.let {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                BuildOutOfComplianceMessage(it) {
                    navigate(ProfileRoute.OutOfComplianceChangePage)
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The secondary phone is drawn only inside the primary phone's card, after a divider. If
        // primaryPhone is null, the secondary phone is not shown even when it is set.
        model.primaryPhone?.let {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                BuildItem(item = it) {
                    navigate(ProfileRoute.EditPrimaryPhonePage)
                }
                model.secondaryPhone?.let { cell ->
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                    BuildItem(item = cell) {
                        navigate(ProfileRoute.EditSecondaryPhonePage)
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        model.outOfComplianceEmailMessage?.let {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                BuildOutOfComplianceMessage(it) {
                    navigate(ProfileRoute.OutOfComplianceChangePage)
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        // As with phones, the secondary email is shown only when a primary email exists. Each
        // email row opens its own edit route.
        model.primaryEmail?.let {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                BuildItem(item = it) {
                    navigate(ProfileRoute.EditPrimaryEmailPage)
                }
                model.secondaryEmail?.let { cell ->
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                    BuildItem(item = cell) {
                        navigate(ProfileRoute.EditSecondaryEmailPage)
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        // This card needs the "Android-disableEditAddressRow" toggle to be off and at least one
        // address to be present. The legal address is placed before the mailing address, both rows
        // open EditAddressPage, and both pass isLabelFavor = true.
        if (!config.toggleGetter("Android-disableEditAddressRow") &&
            (model.mailingAddress != null || model.legalAddress != null)
        ) {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                model.legalAddress?.let {
                    BuildItem(item = it, isLabelFavor = true) {
                        navigate(ProfileRoute.EditAddressPage)
                    }
                }
                model.mailingAddress?.let {
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                    BuildItem(item = it, isLabelFavor = true) {
                        navigate(ProfileRoute.EditAddressPage)
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        model.gender?.let {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                BuildItem(item = it) {
                    navigate(ProfileRoute.EditGenderPage)
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        // Employment status has no spacer of its own. The unconditional 24dp spacer below supplies
        // that gap whether or not the card is shown.
        model.employmentStatus?.let {
            ApexCard(contentPadding = PaddingValues(0.dp)) {
                BuildItem(item = it) {
                    navigate(ProfileRoute.EditEmploymentStatusPage)
                }
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The footer and communications button are hidden when the
        // "Android-Hide-Communications-Settings-Section" toggle is on. The button runs the model's
        // callback and then navigates. Its route is one of those that PersonalInformationScreen's
        // wrapper sends through two-factor authentication.
        if (!config.toggleGetter("Android-Hide-Communications-Settings-Section")) {
            FDSText(
                text = model.footer.label,
                testTag = stringResource(R.string.fpa_test_tag_footer),
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(24.dp))
            ApexButton(
                text = model.communicationSettingsButton.label,
                onClick = {
                    model.communicationSettingsButton.onClick()
                    navigate(ProfileRoute.InfoYouSharedCommunicationSettingsPage)
                },
                testTag = "Profile-Communication-Settings",
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.NAVIGATE,
                leadingDecoration = ImageVector.vectorResource(R.drawable.fpa_communication_settings),
                trailingDecoration = ImageVector.vectorResource(R.drawable.fpa_icon_chevron_forward)
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The important-info button is always shown at the bottom, whatever the toggles and null
        // fields are.
        ImportantInfoBottomSheet(model.importantInfoButton, model.importantInfoDisclosureText)
        Spacer(modifier = Modifier.height(26.dp))
    }
}

/**
 * By default, the screen model is a ProfileViewModel obtained through viewModel(). Its state is
 * collected with collectAsStateWithLifecycle, so collection pauses while the lifecycle is below
 * STARTED and resumes on return.
 */
@Composable
fun PersonalInformationScreen(
    updateAppBar: (ProfileAppBarModel) -> Unit,
    navigate: (route: ProfileRoute) -> Unit,
    modifier: Modifier = Modifier,
    infoScreenModel: InfoScreenModel = viewModel<ProfileViewModel>(),
    config: ProfileConfig = ProfileFeatureModule.profileConfig,
) {
    val context = LocalContext.current
    val counterViewModel: CounterViewModel = viewModel()
    val data = infoScreenModel.state.collectAsStateWithLifecycle().value
    when (data) {
        is InfoState.LoadingState -> {
            showLoading()
        }
        is InfoState.ErrorState -> {
            // Retry asks the model to reload with forceRefresh = true, so the next load is not
            // served from whatever the model may have cached.
            showError(refreshScreen = {
                infoScreenModel.loadScreen(forceRefresh = true)
            })
        }
        is InfoState.PersonalInformation -> {
            ProfileTabs(
                modifier = modifier,
                counter = counterViewModel,
                model = data,
                updateAppBar = updateAppBar,
                navigate = { route ->
                    // These routes are only opened after a successful two-factor check
                    val needsAuth = when (route) {
                        ProfileRoute.EditPrimaryPhonePage,
                        ProfileRoute.EditSecondaryPhonePage,
                        ProfileRoute.EditPrimaryEmailPage,
                        ProfileRoute.EditSecondaryEmailPage,
                        ProfileRoute.OutOfComplianceChangePage,
                        ProfileRoute.ManageInformationPage,
                        ProfileRoute.InfoYouSharedCommunicationSettingsPage,
                        ProfileRoute.InfoEmployerSharedCommunicationSettingsPage -> true
                        else -> false
                    }
                    if (!needsAuth) {
                        navigate(route)
                    } else {
                        // Listed routes navigate only when the authenticator invokes the success
                        // lambda. The failure lambda is a no-op, so a failed or cancelled check
                        // leaves the user on this screen. For example, EditGenderPage is not
                        // listed, so needsAuth is false and it opens at once. EditPrimaryEmailPage
                        // is listed, so it opens only after a successful check.
                        config.twoFactorAuthenticator(
                            context,
                            { navigate(route) },
                            {}
                        )
                    }
                },
                profileConfig = config,
            )
        }
    }
}

/**
 * Builds a dial intent whose data is a tel: URI for a fixed number. ACTION_DIAL opens the dialer
 * with the number filled in without placing the call, and it needs no call permission.
 */
@Composable
private fun BuildAddPhoneNumberMessage(message: AddPhoneNumberMessage, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val phoneNumber = "8005550100"
    val intent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNumber")
    }
    Row(
        modifier = modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.fpa_alert),
            contentDescription = "Add Phone Warning",
            tint = MaterialTheme.colorScheme.tertiary
        )
        Spacer(modifier = Modifier.width(10.dp))
        FDSText(text = message.message,
        modifier = Modifier.weight(1f),
        testTag = "add phone message",
        style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.width(6.dp))
        FDSText(
            text = message.actionText,
            modifier = Modifier.clickable {
                // If no installed app handles the intent, the exception is caught and ignored.
                // message.onClick sits after the try/catch, so it runs whether or not the dialer
                // opened.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app can handle the dial intent.
                }
                message.onClick.invoke()
            },
            testTag = "call",
            style = MaterialTheme.typography.bodyMedium,
            textDecoration = TextDecoration.Underline
        )
    }
}

/**
 * Renders one labeled item as a tappable row. A tap runs item.onClick first and then the optional
 * screen callback. The label doubles as the test tag. Because clickable comes before padding in
 * the modifier chain, the 16dp padding lies inside the touch target.
 */
@Composable
private fun BuildItem(
    item: LabeledItem,
    isLabelFavor: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    val label = item.label
    val value = item.value
    // Address rows pass isLabelFavor = true and get RalvoLioFavor.FavorLabel. Every other call
    // uses the default false and gets FavorValue.
    val variation = if (isLabelFavor) RalvoLioFavor.FavorLabel else RalvoLioFavor.FavorValue
    RalvoLio(
        label = label,
        value = value,
        testTag = item.label,
        modifier = Modifier
            .clickable {
                item.onClick()
                onClick?.invoke()
            }
            .padding(16.dp)
            .semantics {
                role = Role.Button
            },
        font = variation
    )
}
