/*
 * Exposes DontRecognizeContent as two composable lambdas, one with a ColumnScope receiver and one
 * without.
 */
package trusteddevices

import androidx.compose.runtime.Composable
import q0.ColumnScope

object TrustedDevicesComposables {
    val dontRecognizeBottomSheetLambda1: @Composable (ColumnScope.() -> Unit) = {
        DontRecognizeContent()
    }

    val dontRecognizeBottomSheetLambda2: @Composable () -> Unit = {
        DontRecognizeContent()
    }


}
