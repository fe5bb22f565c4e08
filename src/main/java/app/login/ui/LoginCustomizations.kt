package app.login.ui

import android.content.Context
import androidx.compose.runtime.Composable

/**
 * These lambda functions provide the ability for a user
 * to plug in custom Composables to the LoginScreen flow.
 */
class LoginCustomizations(
    val legalBlurb: String?, // The legal blurb to be viewable inside the Login Form.
    val optionalHeader: (@Composable (Context) -> Unit), // The optional custom header.
    val optionalCTA: (@Composable (Context, () -> Unit) -> Unit), // The optional CTA button.
    val privacyLink: String?,
    val onLaunchCustomPWR: (() -> Unit)?
)
