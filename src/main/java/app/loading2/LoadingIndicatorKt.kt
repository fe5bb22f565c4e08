/*
 * Forwards a title and modifier unchanged to BaseLoadingIndicator, and is marked deprecated at
 * warning level.
 */
package app.loading2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import loadingindicator.BaseLoadingIndicator

@Deprecated(
    "required namespace for deprecation",
    level = DeprecationLevel.WARNING,
    )
@Composable
internal fun LoadingIndicator(
    title: String,
    modifier: Modifier = Modifier,
) = BaseLoadingIndicator(title, modifier)
