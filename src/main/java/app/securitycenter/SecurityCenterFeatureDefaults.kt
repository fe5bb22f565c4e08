package app.securitycenter

import androidx.compose.runtime.Composable
import app.theme2.FDSTheme

/**
 * Holds the default used for SecurityCenterFeatureConfig.themeWrapper.
 */
object SecurityCenterFeatureDefaults {
    // Default theme wrapper: renders the given content inside the app theme.
    val themeWrapper: @Composable (@Composable () -> Unit) -> Unit = { content ->
        FDSTheme {
            content()
        }
    }
}
