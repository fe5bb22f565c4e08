/*
 * Draws the landing page's section cards: one card per sub-section group, each a column of
 * navigation cells separated by dividers. It also records a page view when the composable enters
 * composition. A cell click binds the section through the context when it is a
 * SectionIdentifierBase; otherwise it navigates to the section as a route.
 */
package app.security.landing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.preference.SCNavigationCell
import app.security.sections.SectionUiState
import app.security.sections.SubSectionUiState
import security.center.ui.LocalPageActions
import security.section.SectionIdentifierBase
import design.tokens.resolveDimensions
import ui.core2.SCCard

@Composable
fun SecurityLandingSections(
    navController: NavController,
    sectionUiState: SectionUiState,
    ) {
    val trackers = LocalPageActions.current
    // Keyed on Unit, so tracking runs once per entry into composition, not on recomposition;
    // leaving and returning tracks again.
    LaunchedEffect(Unit) {
        trackers.landingTracker.trackPage()
    }
    val dimensions = resolveDimensions()
    // Each group becomes its own card, so an empty list draws no cards.
    for (subSections in sectionUiState.subSections) {
        SCCard(
            modifier = Modifier
                .wrapContentHeight()
                .padding(horizontal = dimensions.paddingSecondary.large),
            contentPadding = PaddingValues(0.dp),
            content = { SectionCategory(navController, subSections) }
        )
    }
}

@Composable
private fun SectionCategory(
    navController: NavController,
    subSections: List<SubSectionUiState>,
    ) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        subSections.forEachIndexed { index, subSection ->
            SectionCell(navController, subSection)
            // Dividers go only between cells: with three cells, indexes 0 and 1 get one and index
            // 2 does not; a single cell gets none.
            if (index < subSections.lastIndex) {
                HorizontalDivider()
            }
        }
    }
}

@Composable
private fun SectionCell(
    navController: NavController,
    subSection: SubSectionUiState,
    ) {
    // Null when the sub-section has no flow, and null until the flow first emits, so displayValue
    // below receives null in both cases.
    val displayValue = subSection.displayValue?.collectAsStateWithLifecycle(initialValue = null)
    val context = LocalContext.current
    val section = subSection.section
    val localization = section.localization
    // The click branch is chosen from the section's runtime type each time the cell is tapped.
    SCNavigationCell(
        label = localization.title(),
        hint = localization.description(),
        supportingText = localization.displayValue(displayValue?.value),
        namedAction = section.category,
        onClick = {
            when (section) {
                is SectionIdentifierBase<*> -> section.bindSection(context)
                else -> navController.navigate(section)
            }
        },
    )
}
