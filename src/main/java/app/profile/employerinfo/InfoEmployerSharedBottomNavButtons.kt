/*
 * Two full-width navigation buttons, each with its own icon and test tag, that move to another
 * profile route through the caller's navigate callback.
 */
package app.profile.employerinfo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.contact.display.CommunicationSettingsButton
import app.contact.display.ManageInfoButton
import app.navigation.profile.ProfileRoute
import base.button.ButtonVariant
import com.solberia.feature.profile.android.R
import ui.button.ApexButton

@Composable
fun ManageInfoButton(
    navigate: (ProfileRoute) -> Unit,
    content: ManageInfoButton
) {

    val manageInfo = ImageVector.vectorResource(R.drawable.fpa_manage_info)

    // This button only navigates; from the content model it uses just the label.
    ApexButton(
        text = content.label,
        onClick = {
            navigate(ProfileRoute.ManageInformationPage)
        },
        testTag = "manage-your-info-btn",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        variant = ButtonVariant.NAVIGATE,
        leadingDecoration = manageInfo
    )
}

@Composable
fun CommunicationSettingsButtonInfoYouShared(
    navigate: (ProfileRoute) -> Unit,
    communicationSettingsButton: CommunicationSettingsButton
) {

    val communicationSettings = ImageVector.vectorResource(R.drawable.fpa_communication_settings)

    // The model's onClick runs first, and only then is the route change requested through
    // navigate.
    ApexButton(
        text = communicationSettingsButton.label,
        onClick = {
            communicationSettingsButton.onClick()
            navigate(ProfileRoute.InfoEmployerSharedCommunicationSettingsPage)
        },
        testTag = "Profile-Communication-Settings",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        variant = ButtonVariant.NAVIGATE,
        leadingDecoration = communicationSettings
    )
}
