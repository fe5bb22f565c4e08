/*
 * Keeps one shared lambda that shows the error screen for biometrics changed in settings.
 */
package app.login.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.ErrorScreen

internal object LoginScreenSingletons {
    /**
     * As an object property, every access returns the same lambda instance.
     */
    val bioChangedErrorContent: @Composable (PaddingValues) -> Unit = {
        ErrorScreen(
            errorCode = AuthErrorCode.BIO_CHANGED_IN_SETTINGS,
        )
    }
}
