/*
 * Draws a navigation row; tapping it first reports an optional named action to the analytics
 * trackers that the page provides, then runs the caller's click handler.
 */
package app.preference

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import analytics.NamedAction
import app.devices.presenter.AnalyticsTrackers
import design.tokens.resolveDimensions
import navigational.FDSRowNavigational
import navigational.FDSRowNavigationalTestTag
import security.center.ui.LocalPageActions

@Suppress("ComposableNaming")
@Composable
fun SCNavigationCell(
    label: String,
    hint: String? = null,
    supportingText: String? = null,
    namedAction: NamedAction? = null,
    onClick: () -> Unit
) {
    val dimens = resolveDimensions()
    val action = LocalPageActions.current

    // The label also builds the row's test tag, and supportingText is shown as the row's value.
    FDSRowNavigational(
        label = label,
        onClick = { action.navigateAndInvoke(namedAction, onClick) },
        testTag = FDSRowNavigationalTestTag(label),
        value = supportingText,
        hint = hint,
        modifier = Modifier.padding(vertical = dimens.paddingPrimary.small)
    )
}

private fun AnalyticsTrackers.navigateAndInvoke(
    namedAction: NamedAction?,
    onClick: () -> Unit
) {
    // Tracking happens only when the action is non-null, and always before onClick, so the click
    // handler still runs when nothing is tracked.
    namedAction?.let { landingTracker.trackMobileAction(namedAction) }
    onClick()
}
