/*
 * Renders the security landing page from the view model's state. While loading, it shows a loading
 * indicator. On success, it shows a scrolling column holding an optional upgrade message, an
 * optional checklist section, and then the section cards. Feature toggles and text are read from
 * composition locals provided above this screen.
 */
package app.security.landing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import action.ui.MessageType
import androidx.navigation.NavController
import app.security.sections.SectionsUiState
import design.tokens.resolveDimensions
import quarenix.QuareNixSimple
import security.center.ui.LocalSecurityCenterContent
import security.center.ui.LocalToggleResolver
import security.checklist.SecurityChecklistSection
import security.sections.SecuritySectionsViewModel
import ui.core2.Loading

@Composable
fun SecurityLandingScreen(
    navController: NavController,
    viewModel: SecuritySectionsViewModel = viewModel(),
    ) {
    val toggles = LocalToggleResolver.current
    val content = LocalSecurityCenterContent.current
    // Collects only while the lifecycle is at least started; reading value makes the when below
    // recompose on each new state.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    // Any state other than Loading or Success draws nothing here.
    when (uiState) {
        is SectionsUiState.Loading -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
            content = { Loading() },
        )
        is SectionsUiState.Success -> {
            // Spacing and padding come from the resolved dimension tokens, so the layout follows
            // the design system rather than fixed dp values.
            val dimensions = resolveDimensions()
            Column(
                modifier = Modifier
                    .padding(top = dimensions.paddingPrimary.small)
                    .verticalScroll(state = rememberScrollState())
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.xSmall),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Shown only while this toggle is on; the message text comes from the content
                // local, not from uiState.
                if (toggles.isEnabled("Android-SC-Upgrade-Message")) {
                    QuareNixSimple(
                        text = content.errorUpgradeVersion,
                        type = MessageType.INFORMATION,
                        showIcon = true,
                    )
                }
                // The header only decides visibility; SecurityChecklistSection gets the nav
                // controller alone, not the header.
                if (uiState.checklistHeader != null) {
                    SecurityChecklistSection(navController)

                }
                // Sections come last, inside the same scroll as the message and checklist.
                SecurityLandingSections(navController, uiState.sections)
            }
        }
    }
}
