/*
 * Draws the biometric login settings page from a state flow as a loading indicator, an error page
 * without retry, or a scrollable column with an enrolment switch and two about texts. The switch
 * shows a second flow carried by the enrolled state. Toggling it only reports the new value and
 * the Context to onChecked.
 */
package app.biometric.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import biometrics.BiometricsLoginState
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import kotlinx.coroutines.flow.StateFlow
import security.center.ui.LocalSecurityCenterContent
import androidx.compose.material3.MaterialTheme
import switches.FDSSwitch
import ui.core2.Loading
import ui.core2.SCCard
import ui.core2.PageLoadErrorNoRetry

@Composable
fun BiometricLoginPage(
    enrolledState: StateFlow<BiometricsLoginState>,
    onChecked: (Boolean, Context) -> Unit,
) {
    // Collection stops while the lifecycle is below started, so updates during that time are not
    // drawn.
    val enrolledCollected by enrolledState.collectAsStateWithLifecycle()
    val content = LocalSecurityCenterContent.current.securityCommonContent
    val scrollState = rememberScrollState()
    val dimensions = resolveDimensions()
    val context = LocalContext.current

    // Binding the state to stateType lets the enrolled branch read its isUserEnrolled flow through
    // a smart cast.
    when (val stateType = enrolledCollected) {
        is BiometricsLoginState.LoadingState -> {
            Loading()
        }

        is BiometricsLoginState.ErrorState -> {
            PageLoadErrorNoRetry()
        }

        is BiometricsLoginState.UserEnrolledState -> {
            // Until the inner flow emits, the switch shows off because of the false initial value.
            val isUserEnrolled = stateType.isUserEnrolled.collectAsStateWithLifecycle(initialValue = false).value

            // verticalScroll keeps the content reachable on short screens, and children are spaced
            // by the medium primary padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensions.paddingSecondary.large, vertical = dimensions.paddingPrimary.medium)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SCCard(modifier = Modifier.padding(vertical = dimensions.paddingPrimary.medium)) {
                    // Here checked comes only from isUserEnrolled, so the position follows that
                    // flow rather than the tap. The context captured above goes with each change.
                    FDSSwitch(
                        label = content.scBiometric,
                        checked = isUserEnrolled,
                        onChecked = { isChecked ->
                            onChecked(isChecked, context)
                        },
                    )
                }

                FDSText(
                    text = content.blAboutTitle,
                    style = MaterialTheme.typography.titleMedium,
                )
                FDSText(
                    text = content.blAboutText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
