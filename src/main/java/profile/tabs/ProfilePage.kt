/*
 * Draws a profile landing screen in Compose: a heading followed by three tappable rows, two of
 * which add a muted line of description. Each row's click goes to a private handler that records
 * an analytics event through the optional PageNavigator chain (page "Landing", section "Profile",
 * then a row label) and then calls the navigate callback with a destination. When pageNavigator is
 * null, the safe-call chains skip all tracking but navigation still runs. The screen keeps no
 * state of its own, and all effects flow out through its two parameters.
 */
package profile.tabs

import navigation.RouteDestination
import app.navigation.profile.ProfileRoute
import app.state2.StateResult
import analytics2.PageNavigator
import common.SealedBase
import com.solberia.feature.profile.android.R
import com.solberia.design.compose.minimumTouchTargetSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fds.components.text.FDSText
import app.theme.ThemeAccessor

@Composable
fun ProfilePage(
    pageNavigator: PageNavigator?,
    navigate: (RouteDestination) -> Unit
) {
    // Reports the profile section once when the page is shown
    LaunchedEffect(key1 = true) {
        // The key true never changes, so recomposition does not relaunch this effect; it runs when
        // the page enters composition. If any step in the chain returns null, section stays null
        // and nothing is tracked.
        val section = pageNavigator?.openPage(page = "Landing")?.onSection(section = "Profile")
        section?.track()
    }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // The heading() semantics let accessibility services treat the title as a section
            // heading, for example so screen readers can jump to it.
            FDSText(
                modifier = Modifier
                    .semantics {
                        heading()
                    },

                text = stringResource(R.string.fpa_profile_page_name),

                style = MaterialTheme.typography.titleLarge
            )
        }

        // clickable is applied before padding, so the padded area counts toward the tap region and
        // not just the text itself.
        Row(
            modifier = Modifier
                .clickable(
                    onClick = {
                        onPersonalInfoClick(pageNavigator, navigate)
                    }
                )
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth()
                .minimumTouchTargetSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FDSText(
                text = stringResource(R.string.fpa_personalInfo_page_name),
                style = MaterialTheme.typography.bodyLarge
            )
        }

        Row(
            modifier = Modifier
                .clickable(
                    onClick = {
                        onBeneficiariesClick(pageNavigator, navigate)
                    }
                )
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth()
                .minimumTouchTargetSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Stacks the label above its description, and the Row's vertical centering applies to
            // this column as a whole.
            Column {
                FDSText(
                    text = stringResource(R.string.fpa_beneficiaries_page_name),
                    style = MaterialTheme.typography.bodyLarge
                )
                FDSText(
                    text = stringResource(R.string.fpa_manage_assets),
                    style = MaterialTheme.typography.bodyMedium,
                    color = ThemeAccessor.colorScheme.onSurfaceVariant
                )
            }
        }

        Row(
            modifier = Modifier
                .clickable(
                    onClick = {
                        onAuthorizedAccessClick(pageNavigator, navigate)
                    }
                )
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth()
                .minimumTouchTargetSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same two-line layout as the beneficiaries row, with the description drawn in
            // onSurfaceVariant to set it apart from the label.
            Column {
                FDSText(
                    text = stringResource(R.string.fpa_authorized_access),
                    style = MaterialTheme.typography.bodyLarge
                )
                FDSText(
                    text = stringResource(R.string.fpa_allowed_access_account),
                    style = MaterialTheme.typography.bodyMedium,
                    color = ThemeAccessor.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * The event is tracked before navigate is called. With a null navigator the tracking chain stops
 * at the first safe call, and only the navigation runs.
 */
private fun onPersonalInfoClick(pageNavigator: PageNavigator?, navigate: (RouteDestination) -> Unit) {
    pageNavigator?.openPage(page = "Landing")
        ?.onSection(section = "Profile")
        ?.trackNamed("Personal information")

    navigate(ProfileRoute.PersonalInformationPage)
}

/**
 * Same tracking chain as the other handlers, differing only in the "Beneficiaries" label and the
 * destination passed to navigate.
 */
private fun onBeneficiariesClick(pageNavigator: PageNavigator?, navigate: (RouteDestination) -> Unit) {
    pageNavigator?.openPage(page = "Landing")
        ?.onSection(section = "Profile")
        ?.trackNamed("Beneficiaries")

    navigate(StateResult.Idle)
}

/**
 * Follows the same track-then-navigate order with the "Authorized access" label, so all three rows
 * report under the same page and section.
 */
private fun onAuthorizedAccessClick(pageNavigator: PageNavigator?, navigate: (RouteDestination) -> Unit) {
    pageNavigator?.openPage(page = "Landing")
        ?.onSection(section = "Profile")
        ?.trackNamed("Authorized access")

    navigate(SealedBase.Empty)
}
