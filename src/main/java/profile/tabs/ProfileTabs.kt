/*
 * Shows a profile's personal information either as one screen or, when employer-shared data
 * exists, as two pages under a tab bar that can be swiped between. The selected page index lives
 * in CounterViewModel: it sets the pager's starting page and is written back whenever the page
 * changes. Tapping a tab reports that tab's label through trackPage and then moves the pager to
 * that page.
 */
package profile.tabs

import analytics2.AttributeKey
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.base.tabgroup.TabItem
import app.counter.CounterViewModel
import app.navigation.profile.ProfileRoute
import app.profile.employerinfo.InfoState.PersonalInformation
import app.profile.employerinfo.InfoEmployerSharedScreen
import app.profile.employerinfo.InfoYouHaveShared
import app.tabgroup.ApexStaticTabGroup
import com.solberia.feature.profile.android.model.ProfileAppBarModel
import feature.profile.ui.ProfileConfig
import feature.profile.ui.ProfileFeatureModule
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch

@Composable
public fun ProfileTabs(
    modifier: Modifier = Modifier,
    counter: CounterViewModel = viewModel(),
    model: PersonalInformation,
    updateAppBar: (ProfileAppBarModel) -> Unit,
    navigate: (ProfileRoute) -> Unit,
    profileConfig: ProfileConfig = ProfileFeatureModule.profileConfig,
) {
    // This runs on every recomposition, before the branch, so both layouts push the app bar model.
    updateAppBar(model.appBarModel)

    val employerSharedModel = model.infoEmployerShared

    // A null employer-shared model selects the layout without tabs, so the pager and the stored
    // index are used only when there are two sections.
    if (employerSharedModel != null) {
        val infoYouHaveModel = model.infoYouHaveShared

        // Tab items for the two sections
        val screens = persistentListOf(
            TabItem(
                label = infoYouHaveModel.tabLabel,
                contentDescription = infoYouHaveModel.tabLabel,
            ),
            TabItem(
                label = employerSharedModel.tabLabel,
                contentDescription = employerSharedModel.tabLabel,
            ),
        )

        // The scope is tied to this composition, so a scroll launched from a tab click is
        // cancelled if ProfileTabs leaves composition.
        val coroutineScope = rememberCoroutineScope()

        // Create pager state
        val pagerState = rememberPagerState(initialPage = counter.getCount(), pageCount = { screens.count() })

        // Keep the stored page in sync with the current page
        LaunchedEffect(pagerState.currentPage) {
            // The effect restarts each time currentPage changes, so swipes are stored too, not
            // only tab taps.
            counter.setCount(pagerState.currentPage)
        }

        Column(modifier = modifier.fillMaxSize()) {
            // A click stores the index right away; once the scroll changes currentPage, the effect
            // above stores the same index again.
            ApexStaticTabGroup(
                items = screens,
                selectedIndex = pagerState.currentPage,
                onClick = { index ->
                    trackPage(screens[index].label)
                    counter.setCount(index)
                    coroutineScope.launch {
                        // scrollToPage suspends and jumps without animation, which is why it runs
                        // inside the launched coroutine.
                        pagerState.scrollToPage(index)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            )

            // Screen content
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                key = { it },
            ) { page ->

                when (page) {
                    // Page numbers must match the order of screens: 0 is the first tab and 1 is
                    // the employer tab.
                    0 -> InfoYouHaveShared(
                        model = infoYouHaveModel,
                        modifier = Modifier.fillMaxHeight(),
                        navigate = navigate,
                        config = profileConfig,
                    )

                    1 -> InfoEmployerSharedScreen(
                        model = employerSharedModel,
                        navigate = navigate,
                        modifier = Modifier.fillMaxHeight(),
                    )
                }
            }
        }
    } else {
        // If there's no employerShared data, just show infoYouHave without tabs
        InfoYouHaveShared(
            model = model.infoYouHaveShared,
            modifier = Modifier.fillMaxHeight(),
            navigate = navigate,
            config = profileConfig,
        )
    }
}

public fun trackPage(page: String) {
    // This reads the module-level config directly; if measurement is null, the safe calls skip
    // tracking entirely.
    val pageNavigator = ProfileFeatureModule.profileConfig.measurement?.openPage(page)
    // Each page label is tracked under the same fixed section path and attribute pairs.
    pageNavigator?.onSections(
        arrayOf("Personal Information", "landing"),
        listOf(
            AttributeKey.Custom("vspgver") to "New Profile Page",
            AttributeKey.DefaultKey to "beta",
        ),
    )?.track()
}
