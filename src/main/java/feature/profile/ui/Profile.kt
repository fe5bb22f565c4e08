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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.navigation.profile.ProfileRoute
import app.profile.employerinfo.PersonalInformationScreen
import com.solberia.feature.profile.android.model.ProfileAppBarModel

/**
 * The profile feature's screens, opened on [route]: the personal information tabs. The app bar shows what the current screen sets; its back arrow, like the system back on
 * the first screen, leaves through [onBack].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Profile(route: ProfileRoute, onBack: () -> Unit) {
    val config = ProfileFeatureModule.profileConfig
    val navController = rememberNavController()
    var appBar by remember { mutableStateOf(ProfileAppBarModel()) }
    val navigate: (ProfileRoute) -> Unit = { navController.navigate(it.route) }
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
            }
        }
    }
}
