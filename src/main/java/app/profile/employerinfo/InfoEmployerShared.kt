/*
 * Renders the employer info screen as one scrolling column: a switch, a titled card for each
 * employer record, an optional previous-employers row, two disclaimers and two navigation buttons.
 * InfoEmployerSharedScreen walks the InfoEmployerShared model from top to bottom and passes each
 * EmployerCard to FDSInfoCard. FDSInfoCard draws the title and then a card of label/value rows.
 * Name and date of birth go through sanitizeLabelValue and formatDateValue first, so they never
 * reach a row as null. The other fields go in as they are, and CardRalvoLio shows "--" for a
 * missing item. Leaving the screen happens only through the navigate callback, which is handed
 * down to each row and button that changes route.
 */
package app.profile.employerinfo

import app.contact.display.CommunicationSettingsButton
import app.contact.display.ManageInfoButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.valvilor.RalvoLio
import app.navigation.profile.ProfileRoute
import apex.listrow.ApexListRow
import com.solberia.feature.profile.android.R
import fds.components.text.FDSText
import ralvolio.RalvoLioDensity
import ralvolio.RalvoLioFavor
import ralvolio.RalvoLioOrientation
import ralvolio.RalvoLioSide
import app.theme.ThemeAccessor
import toggle.LabeledSwitch
import ui.card.ApexCard
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Screen model. When employerInfo or previousEmployer is null, the screen leaves out the cards or
 * the previous-employers row.
 */
data class InfoEmployerShared(
    val tabLabel: String,
    val showPhoneAndEmailSwitch: ShowPhoneAndEmailSwitch,
    val employerInfo: List<EmployerCard>?,
    val previousEmployer: PreviousEmployer?,
    val disclaimer1: Disclaimer,
    val manageInfoButton: ManageInfoButton,
    val disclaimer2: Disclaimer,
    val communicationSettingsButton: CommunicationSettingsButton
)

/**
 * Draws the employer title outside the card, then six rows split by dividers in a fixed order:
 * name, birth date, phone, email, legal address and mailing address.
 */
@Composable
fun FDSInfoCard(
    employerName: LabeledItem?,
    name: LabeledItem?,
    dateOfBirth: LabeledItem?,
    phoneNumber: LabeledItem?,
    emailAddress: LabeledItem?,
    legalAddress: LabeledItem?,
    mailingAddress: LabeledItem?,

    ) {

    EmployerTitle(item = employerName)

    ApexCard(
        contentPadding = PaddingValues(0.dp)
    ) {

        CardRalvoLio(item = sanitizeLabelValue(name))
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        // Stored dates are read as yyyy-MM-dd. With an English default locale, "1990-03-07" shows
        // as "Mar-07-1990".
        CardRalvoLio(item = formatDateValue(dateOfBirth, "MMM-dd-yyyy"))
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        CardRalvoLio(item = phoneNumber)
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        CardRalvoLio(item = emailAddress)
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        CardRalvoLio(item = legalAddress)
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        CardRalvoLio(item = mailingAddress)
    }

}


/**
 * Draws a card row in the loose, vertical layout. A null item shows "--" for both label and value,
 * and the test tag falls back to the fixed string only when the label is null.
 */
@Composable
fun CardRalvoLio(
    item: LabeledItem?,
) {
    RalvoLio(
        label = item?.label ?: "--",
        value = item?.value ?: "--",
        testTag = item?.label ?: "fds-card-label-value-pair",
        density = RalvoLioDensity.Loose,
        font = RalvoLioFavor.Split,
        side = RalvoLioSide.End,
        orientation = RalvoLioOrientation.Vertical,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

fun sanitizeLabelValue(item :LabeledItem?) : LabeledItem {

    return replaceEmptyOrNull(item)
}

/**
 * Passes through to reformatDate. On any parse or format failure, the item comes back with its
 * label and raw value instead.
 */
fun formatDateValue(item :LabeledItem?, format: String?) : LabeledItem {

    return reformatDate(item, format)
}

/**
 * Shows the item's value as the large title and its label as the small subtitle below it. A null
 * item shows "--" for both.
 */
@Composable
private fun EmployerTitle(
    item: LabeledItem?,
) {
    FDSText(
        text = item?.value ?: "--",
        style = MaterialTheme.typography.titleLarge,
        testTag = "employer-title",
        modifier = Modifier.padding(top = 12.dp, bottom = 2.dp),
    )

    FDSText(
        text = item?.label ?: "--",
        style = MaterialTheme.typography.bodySmall,
        testTag = "employer-subtitle",
        modifier = Modifier.padding(bottom = 12.dp),
    )

}


// Missing, blank or literal "null" values are shown as "--".
private fun replaceEmptyOrNull(item: LabeledItem?): LabeledItem {

    // The branch order matters. The first branch also catches a null item or a null value, so the
    // later safe calls only ever see non-null text. For example, "  " passes the first branch,
    // matches the second and becomes "--".
    val value = when {
        item?.value?.isEmpty() ?: true -> "--"
        item?.value?.trim()?.isEmpty() == true -> "--"
        item?.value.equals("null") ->  "--"

        else -> item?.value
    }

    val label = item?.label

    return LabeledItem(label ?: "--", value ?: "--")
}

private fun reformatDate(item: LabeledItem?, format: String?): LabeledItem {
    val label = item?.label

    val value = item?.value

    val fallback = LabeledItem(label ?: "--", value ?: "--")
    // The input pattern is fixed; only the output pattern comes from the caller.
    val inputFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    return try {
        // A null value leaves date null, so formattedValue is null and the !! throws, which the
        // catch turns into the fallback. A null format makes the SimpleDateFormat constructor
        // throw, with the same result.
        val date = item?.value?.let { inputFormatter.parse(it) }
        val outputFormatter = SimpleDateFormat(format, Locale.getDefault())
        val formattedValue = if(date != null) outputFormatter.format(date) else null

        LabeledItem(item?.label ?: "--", formattedValue!!)
    } catch (e: Exception) {
        e.printStackTrace()
        fallback
    }
}

@Composable
fun InfoEmployerSharedScreen(
    model: InfoEmployerShared,
    navigate: (ProfileRoute) -> Unit,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
) {
    // The light theme uses the low surface-container colour behind the content; the dark theme
    // uses the plain background.
    val backgroundColor = if (!isSystemInDarkTheme()) {
        ThemeAccessor.colorScheme.surfaceContainerLow
    } else {
        ThemeAccessor.colorScheme.background
    }

    // The outer column owns scrolling and the background across the full width; the inner column
    // adds the 16dp side margins.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .background(backgroundColor),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This state starts true and is passed as the switch's final argument. The label,
            // value and onSelect come from the model.
            val showPhoneAndEmailToggle = remember{mutableStateOf(true)}

                LabeledSwitch(
                    model.showPhoneAndEmailSwitch.label,
                    model.showPhoneAndEmailSwitch.label,
                    model.showPhoneAndEmailSwitch.value,
                    model.showPhoneAndEmailSwitch.onSelect,
                    modifier = Modifier.padding(vertical = 24.dp),
                    showPhoneAndEmailToggle.value
                )

            model.employerInfo?.forEach {
                Column(
                    modifier = Modifier.padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    FDSInfoCard(it.employerName, it.name, it.dateOfBirth, it.phoneNumber,
                        it.emailAddress, it.legalAddress, it.mailingAddress)

                }
            }
            model.previousEmployer?.let { PreviousEmployersNav(it, navigate) }
            PersonalInfoDisclaimer(model.disclaimer1.label)
            ManageInfoButton(navigate, model.manageInfoButton)
            PersonalInfoDisclaimer(model.disclaimer2.label)
            CommunicationSettingsButtonInfoYouShared(navigate,model.communicationSettingsButton)
        }
    }
}

@Composable
fun PersonalInfoDisclaimer(text: String) {
                FDSText(
                    text = text,
                    style = MaterialTheme.typography.bodySmall,
                    testTag = "disclaimer-markdown",
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
}

@Composable
private fun PreviousEmployersNav(
    item: PreviousEmployer,
    navigate: (ProfileRoute) -> Unit,
) {

    // The click lambda is remembered with item and navigate as keys, so it is rebuilt only when
    // either changes. item.onClick runs before the route change.
    ApexListRow(
        leadingText = item.label,
        trailingIcon = ImageVector.vectorResource(
            id = R.drawable.fpa_icon_chevron_forward,
        ),
        modifier = Modifier.padding(bottom = 24.dp),
        click = remember(item, navigate) {
            {
                item.onClick()
                navigate(ProfileRoute.PreviousEmployersPage)
            }
        },
    )
}
