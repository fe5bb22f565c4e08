package feature.profile.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.navigation.profile.ProfileRoute
import app.profile.employerinfo.PersonalInformationScreen
import app.profile.employerinfo.ProfileViewModel
import app.security.email.ContactType
import app.security.email.EditEmailScreen
import com.solberia.feature.profile.android.model.ProfileAppBarModel
import employers.profile.PreviousEmployersScreen
import phone.edit.EditPhoneScreen
import navigation.RouteDestination
import phone.edit.PhoneType
import profile.tabs.ProfilePage

/**
 * The profile feature's screens, opened on [route]: the landing page, the personal information tabs, the previous
 * employers and the phone and e-mail edit pages. The app bar shows what the current screen sets; its back arrow, like the system back on
 * the first screen, leaves through [onBack].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Profile(route: ProfileRoute, onBack: () -> Unit) {
    val config = ProfileFeatureModule.profileConfig
    val navController = rememberNavController()
    var appBar by remember { mutableStateOf(ProfileAppBarModel()) }
    val context = LocalContext.current
    // A page of this host opens here; the address editor and any other destination go to the app through the config.
    val navigate: (RouteDestination) -> Unit = { destination ->
        when {
            destination == ProfileRoute.EditAddressPage -> config.editAddress(context)
            destination is ProfileRoute && navController.graph.findNode(destination.route) != null ->
                navController.navigate(destination.route)
            else -> config.navigator(destination, context)
        }
    }
    // After an update the edit page closes and the personal information page is loaded again from the server.
    val onSuccessfulUpdate: () -> Unit = {
        navController.popBackStack()
        navController.currentBackStackEntry?.let { ViewModelProvider(it)[ProfileViewModel::class.java].loadScreen(forceRefresh = true) }
    }
    config.themeWrapper.theme {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(appBar.title.orEmpty()) },
                    navigationIcon = {
                        IconButton(onClick = { if (!navController.popBackStack()) onBack() }) {
                            NavigateUpSingletons.navigateUpIcon()
                        }
                    },
                )
            },
        ) { padding ->
            NavHost(navController, startDestination = route.route, modifier = Modifier.padding(padding)) {
                composable(ProfileRoute.ProfileLandingPage.route) {
                    ProfilePage(pageNavigator = config.measurement, navigate = navigate)
                }
                composable(ProfileRoute.PersonalInformationPage.route) {
                    PersonalInformationScreen(updateAppBar = { appBar = it }, navigate = navigate)
                }
                composable(ProfileRoute.PreviousEmployersPage.route) {
                    PreviousEmployersScreen(updateAppBar = { appBar = it }, navigate = navigate)
                }
                composable(ProfileRoute.EditPrimaryPhonePage.route) {
                    EditPhoneScreen(PhoneType.Primary, updateAppBar = { appBar = it }, onSuccessfulUpdate = onSuccessfulUpdate)
                }
                composable(ProfileRoute.EditSecondaryPhonePage.route) {
                    EditPhoneScreen(PhoneType.Secondary, updateAppBar = { appBar = it }, onSuccessfulUpdate = onSuccessfulUpdate)
                }
                composable(ProfileRoute.EditPrimaryEmailPage.route) {
                    EditEmailScreen(ContactType.Primary, updateAppBar = { appBar = it }, onSuccessfulUpdate = onSuccessfulUpdate)
                }
                composable(ProfileRoute.EditSecondaryEmailPage.route) {
                    EditEmailScreen(ContactType.Secondary, updateAppBar = { appBar = it }, onSuccessfulUpdate = onSuccessfulUpdate)
                }
            }
        }
    }
}
