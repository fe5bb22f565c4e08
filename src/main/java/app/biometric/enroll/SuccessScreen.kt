/*
 * Draws a Compose success screen after biometric enrollment: a top bar with a close icon, a status
 * animation with the title, an optional description and an optional underlined link, and a
 * full-width button at the bottom. The close icon and the button both log a BIO_ENROLL_SUCCESS
 * event and a page view. Their page views differ only in the action key. Both then call the same
 * onButtonPressed callback, so the caller gets a single exit whichever control was tapped.
 */
package app.biometric.enroll

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.ui.animationstatus.ApexCustomizableAnimationStatus
import app.theme.ThemeAccessor
import apex.ApexTextPlain
import analytics.BiometricAnalyticsEvent
import ui.button.ApexButton
import analytics.trackEvent
import analytics.trackPageView

@Composable
fun showSuccessScreen(
    title: String,
    description: String? = null,
    linkText: String? = null,
    buttonText: String,
    linkAction: (() -> Unit)? = null,
    onButtonPressed: () -> Unit,
) {
    val defaultTokens = ThemeAccessor.measuringTokens
    // Close icon shown in the top bar; tapping it runs onCloseClick.
    val cogHealthIcon = Icons.Filled.Close

    val onCloseClick = { reportCloseAction(onButtonPressed) }

    TopNav(
        icon = cogHealthIcon,
        action = onCloseClick
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = defaultTokens.padding.horizontal.large)
        ) {
            // This is the only weighted child of the outer Column, so it takes all height left
            // after the button is measured, which keeps the button at the bottom.
            Column(
                modifier = Modifier
                    .padding(top = defaultTokens.spacing.large)
                    .weight(2f),
                verticalArrangement = Arrangement.spacedBy(defaultTokens.spacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ApexCustomizableAnimationStatus(
                    title = title,
                )

                // With a null description nothing is drawn; the text itself doubles as the test
                // tag.
                description?.let {
                    ApexTextPlain(
                        text = it,
                        testTagId = it,
                        textStyle = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.Center
                    )
                }

                // Drawn only when linkText is non-null; if linkAction is null the text still looks
                // and announces like a button but a tap does nothing.
                linkText?.let {
                    ApexTextPlain(
                        text = it,
                        testTagId = it,
                        modifier = Modifier
                            .clickable { linkAction?.invoke() }
                            .semantics {
                                // Lets accessibility services announce the clickable text as a
                                // button, not plain text.
                                role = Role.Button
                            },
                        textStyle = MaterialTheme.typography.bodyLarge.copy(textDecoration = TextDecoration.Underline),
                        textAlign = TextAlign.Center
                    )
                }
            }

            ApexButton(
                text = buttonText,
                onClick = { onEnrollSuccessContinue(onButtonPressed) },
                testTag = buttonText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = defaultTokens.spacing.large)
            )
        }
    }
}

/**
 * The callback runs only after both tracking calls return, so an exception from tracking keeps
 * onButtonPressed from being reached.
 */
private fun reportCloseAction(onButtonPressed: () -> Unit) {
    val biometrics = BiometricAnalyticsEvent.BIOMETRICS_SECTION
    trackEvent(biometrics.key, BiometricAnalyticsEvent.BIO_ENROLL_SUCCESS.key, "")
    // The close action key lets analytics tell this exit apart from the button path.
    trackPageView(biometrics.key, BiometricAnalyticsEvent.ENROLL_BIOMETRICS.key, BiometricAnalyticsEvent.CONFIRM_ENROLLMENT_CLOSE_ACTION.key)
    onButtonPressed()
}

/**
 * Mirrors reportCloseAction except the page view carries CONFIRM_ENROLLMENT_ACTION.
 */
private fun onEnrollSuccessContinue(onButtonPressed: () -> Unit) {
    val biometrics = BiometricAnalyticsEvent.BIOMETRICS_SECTION
    trackEvent(biometrics.key, BiometricAnalyticsEvent.BIO_ENROLL_SUCCESS.key, "")
    trackPageView(biometrics.key, BiometricAnalyticsEvent.ENROLL_BIOMETRICS.key, BiometricAnalyticsEvent.CONFIRM_ENROLLMENT_ACTION.key)
    onButtonPressed()
}
