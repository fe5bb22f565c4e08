/*
 * Renders the trusted-devices introduction: the description text, a "learn more" tertiary button
 * below it, then a bottom spacer. Tapping the button goes through openAboutPage. That function
 * first reports a LearnMore action to the trusted-devices tracker and then calls the caller's
 * toAboutPage callback. Text comes from LocalSecurityCenterContent and the tracker from
 * LocalPageActions, and both are read during composition.
 */
package trusteddevices

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.devices.presenter.AnalyticsTrackers
import app.devices2.ModalAction
import app.icon.IconSlot
import app.icon.TertiaryButton
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent

@Composable
fun TrustedDevicesDescription(
    modifier: Modifier = Modifier,
    toAboutPage: () -> Unit
) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    val dimensions = resolveDimensions()
    // Read here, in composable scope, because `.current` cannot be called inside the
    // non-composable onClick lambda below, so the lambda captures this value.
    val pageActions = LocalPageActions.current

    // The caller's modifier is extended with wrapContentHeight, so the column takes only the
    // height its children need.
    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Description
        Row(
            modifier = Modifier.padding(
                bottom = dimensions.paddingPrimary.medium
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            FDSText(
                text = content.tdDescription,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Row(modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically) {
            // The click is delegated to openAboutPage, so every tap is tracked before navigation
            // happens.
            LearnMoreAboutTrustedDevices(
                onClick = {
                    openAboutPage(pageActions, toAboutPage)
                }
            )
        }
        // Adds the same medium primary gap below the button that the description row has beneath
        // it.
        Spacer(
            modifier = Modifier.height(
                dimensions.paddingPrimary.medium
            )
        )
    }
}

/**
 * The test tag lets UI tests locate the button, and the Info icon is placed before the label.
 */
@Composable
private fun LearnMoreAboutTrustedDevices(
    onClick: () -> Unit
) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    TertiaryButton(
        onClick = onClick,
        testTag = "trusted_learn_more_cta",
        icon = IconSlot.LeadingIcon(Icons.Outlined.Info),
        label = content.tdLearnMoreAbout
    )
}

/**
 * Tracking runs first and navigation second. If toAboutPage fails, the LearnMore action has
 * already been reported.
 */
private fun openAboutPage(pageActions: AnalyticsTrackers, toAboutPage: () -> Unit) {
    pageActions.trustedDevicesTracker.handleAction(ModalAction.LearnMore)
    toAboutPage.invoke()
}
