package feature.profile.ui

import androidx.compose.runtime.Composable
import arrows.arrowBack
import iconset.IconSet
import widgets.Icon

internal object NavigateUpSingletons {
    /**
     * Held in an object so the same icon lambda instance is reused.
     */
    val navigateUpIcon: @Composable () -> Unit = {
        Icon(IconSet.arrowBack, "Navigate Up")
    }
}
