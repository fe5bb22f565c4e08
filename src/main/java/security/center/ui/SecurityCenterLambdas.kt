package security.center.ui

import androidx.compose.runtime.Composable
import app.security.timeout.SessionTimeoutPage
import loginhistory2.LoginHistoryPage
import totp.TotpEnrollmentScreen

/** Composable lambdas used by the security center screen. */
data class SecurityCenterLambdas(
    val headerLambda: (@Composable () -> Unit)? = { SecurityCenterNavigationDashboard() },
    val contentLambda: (@Composable () -> Unit)? = { TotpEnrollmentScreen() },
    val footerLambda: (@Composable () -> Unit)? = { SessionTimeoutPage() },
    val itemLambda: (@Composable () -> Unit)? = { LoginHistoryPage() }
)
