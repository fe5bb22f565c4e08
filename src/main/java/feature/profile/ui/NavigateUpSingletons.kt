/*
 * Keeps a single reusable composable that draws the back-arrow navigation icon.
 */
package feature.profile.ui

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon

internal object NavigateUpSingletons {
    /**
     * Auto-mirrored, so the arrow flips in right-to-left layouts.
     */
    val navigateUpIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Navigate Up")
    }
}
