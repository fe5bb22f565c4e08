package trusteddevices

import M0.Icons
import P0.LearnMore
import T0.AppTheme
import androidx.compose.runtime.Composable
import app.devices.presenter.AnalyticsTrackers
import app.devices2.ModalAction
import app.icon.IconSlot
import app.icon.TertiaryButton
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import m1.Alignment
import m1.Modifier
import q0.Arrangement
import q0.Column
import q0.Row
import q0.Spacer
import q0.fillMaxHeight
import q0.height
import q0.padding
import q0.wrapContentHeight
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent

@Composable
fun TrustedDevicesDescription(
    modifier: Modifier = Modifier,
    toAboutPage: () -> Unit
) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    val dimensions = resolveDimensions()
    // Read here during composition, because the onClick lambda runs outside composition and cannot
    // read a CompositionLocal itself.
    val pageActions = LocalPageActions.current

    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Description
        Row(
            modifier = Modifier.padding(
                bottom = dimensions.paddingPrimary.value
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            FDSText(
                text = content.tdDescription,
                contentDescription = content.tdDescription,
                style = AppTheme.typography.bodyMedium
            )
        }
        // Arrangement.End puts the Learn more button at the row's end, not under the start of the
        // text.
        Row(modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically) {
            LearnMoreAboutTrustedDevices(
                onClick = {
                    openAboutPage(pageActions, toAboutPage)
                }
            )
        }
        // This trailing spacer gives the block a bottom gap of paddingPrimary height.
        Spacer(
            modifier = Modifier.height(
                dimensions.paddingPrimary.spacing
            )
        )
    }
}

@Composable
private fun LearnMoreAboutTrustedDevices(
    onClick: () -> Unit
) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    TertiaryButton(
        onClick = onClick,
        ctaTag = "trusted_learn_more_cta",
        slot = IconSlot.LeadingIcon(Icons.Outlined.LearnMore),
        text = content.tdLearnMoreAbout
    )
}

/**
 * The LearnMore event is tracked before toAboutPage runs. Swapping the order would record it only
 * after navigation has begun.
 */
private fun openAboutPage(pageActions: AnalyticsTrackers, toAboutPage: () -> Unit) {
    pageActions.flowTracker.track(ModalAction.LearnMore)
    toAboutPage.invoke()
}
