package app.securitycenter

import androidx.compose.runtime.Composable
import app.theme2.FDSTheme

/**
 * Holds the default used for SecurityCenterFeatureConfig.themeWrapper.
 */
object SecurityCenterFeatureLambdas {
    // Default theme wrapper: renders the given content inside the app theme.
    val contentLambda: @Composable (@Composable () -> Unit) -> Unit = { content ->
        FDSTheme {
            content()
        }
    }
}
