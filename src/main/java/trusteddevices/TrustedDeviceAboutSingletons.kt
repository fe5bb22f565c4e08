package trusteddevices

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas for the trusted device about bottom sheet.
 */
object TrustedDeviceAboutSingletons {
    /**
     * Held in an object, so every access returns the same lambda instance.
     */
    val aboutSheetLambda: @Composable ColumnScope.() -> Unit = {
        TrustedDeviceAboutBottomSheetContent()
    }

    private val aboutContentLambda: @Composable () -> Unit = {
        TrustedDeviceAboutBottomSheetContent()
    }
}
