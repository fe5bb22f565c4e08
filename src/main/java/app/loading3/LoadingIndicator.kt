/*
 * Shows a loading indicator by passing its label, modifier and test tag to BaseLoadingIndicator,
 * and supplies defaults for the modifier and tag.
 */
package app.loading3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.fds.test.LoadingIndicatorTestTag
import loadingindicator.BaseLoadingIndicator

@Composable
public fun FDSLoadingIndicator(
            label: String,
            modifier: Modifier = Modifier,
            tag: LoadingIndicatorTestTag = LoadingIndicatorTestTag()
) {
            BaseLoadingIndicator(label, modifier, tag)
}
