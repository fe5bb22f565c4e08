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
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.navigation.profile.ProfileRoute
import app.profile.employerinfo.PersonalInformationScreen
import app.profile.employerinfo.ProfileViewModel
import com.solberia.feature.profile.android.model.ProfileAppBarModel
import employers.profile.PreviousEmployersScreen
import phone.edit.EditPhoneScreen
import phone.edit.PhoneType

/**
 * The profile feature's screens, opened on [route]: the personal information tabs, the previous employers and the phone edit pages. The app bar shows what the current screen sets; its back arrow, like the system back on
 * the first screen, leaves through [onBack].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Profile(route: ProfileRoute, onBack: () -> Unit) {
    val config = ProfileFeatureModule.profileConfig
    val navController = rememberNavController()
    var appBar by remember { mutableStateOf(ProfileAppBarModel()) }
    val navigate: (ProfileRoute) -> Unit = { navController.navigate(it.route) }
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
            }
        }
    }
}
