/*
 * Builds the Compose navigation graph for a sign-in flow and routes each screen's callbacks to the
 * host's completion and close lambdas. ZalviTorNavigation hosts the graph with a fixed start
 * route, and addDestinations registers every destination through private NavGraphBuilder
 * extensions. The start route reads LoginActivity.LoginParams.screenType, navigates to the
 * matching destination and takes itself off the back stack. Screens reach one another through
 * routes built by the destination objects' createRoute. Each destination reads its route arguments
 * from the back-stack entry and falls back to a value when one is missing. AppComponent is fetched
 * from FeatureRegistry for the login config and for the two-factor toggle.
 */
package app.auth.destination

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.auth.destination.AuthDestination.BiometricsDestination
import app.auth.destination.AuthDestination.HrtDestination
import app.auth.destination.AuthDestination.LoginDestination
import app.auth.destination.AuthDestination.NurDestination
import app.auth.destination.AuthDestination.PasswordResetDestination
import app.auth.destination.AuthDestination.VeldeNorDestination
import app.auth.destination.AuthDestination.SvipDestination
import app.auth.destination.AuthDestination.TotpDestination
import app.auth.destination.AuthDestination.TwoFaDestination
import app.session.ResponseStatus
import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.zalvitor.login.LoginViewModelImpl
import app.zalvitor.login.LoginViewModelFactory
import app.zalvitor.login.clearCookies
import app.zalvitor.login.resolveState
import app.login.ui.HRTScreen
import app.login.ui.LoginAuthScreenCallbacks
import app.login.ui.LoginCustomizations
import app.login.ui.LoginFieldState
import app.login.ui.LoginScreen
import app.twofa.challenge.TwoFAScreen
import com.solberia.zalvitor.core.view.LoginActivity
import zalvitor.biologin.ui.ZalviTorBiometricBaseScreen
import credential.creation.newUserRegistrationScreen
import zalvitor.svip.ui.SvipScreen
import passwordreset.ui.AuthFlowCallbacks
import passwordreset.ui.PasswordResetScreen
import veldenor.ui.veldeNorScreen
import totp.ui.TotpCallbacks
import totp.ui.TotpScreenCallbacks
import totp.ui.TotpEnrollmentScreen

/**
 * Registers the SVIP screen. Its back action navigates forward to a fresh login route rather than
 * popping this one, and onExitFlow and onCIAMComplete are passed through unchanged.
 */
private fun NavGraphBuilder.addSvipDestination(
    navController: NavHostController,
    onExitFlow: (() -> Unit)?,
    onCIAMComplete: suspend (ResponseStatus) -> Unit
) {
    composable(route = SvipDestination.path) {
        SvipScreen(
            popUpToPrevious = { navController.navigate(LoginDestination.createRoute()) },
            onCallFidelity = onExitFlow,
            onMFAComplete = onCIAMComplete
        )
    }
}

/**
 * Registers TOTP enrollment. actionType comes from the route and falls back to TOTP_ENROLL when
 * absent. The onNavigateToPush slot receives onCloseInstance from addDestinations, so the screen's
 * call action runs that lambda.
 */
private fun NavGraphBuilder.addTotpDestination(
    navController: NavHostController,
    onNavigateToPush: (() -> Unit)?,
    onCIAMComplete: suspend (ResponseStatus) -> Unit,
    onCloseFlow: () -> Unit
) {
    composable(
        route = TotpDestination.path,
        arguments = listOf(
            navArgument("actionType") {
                type = NavType.StringType
            }
        )
    ) { backStackEntry ->
        val actionType = backStackEntry.arguments?.getString("actionType") ?: "TOTP_ENROLL"
        TotpEnrollmentScreen(
            action = actionType,
            callbacks = TotpCallbacks(
                onEnrollmentComplete = onCIAMComplete,
                onCallClicked = onNavigateToPush,
                onClose = onCloseFlow
            ),
            screens = TotpScreenCallbacks(
                twoFaScreen = NavigationComposables.hrtNavigationContent,
                totpScreen = NavigationComposables.stepUpDefaultContent
            )
        )
    }
}

/**
 * Registers the two-factor challenge. The effective trusted flag is the route's trusted argument
 * and not the AppComponent toggle. For example, trusted=true with the toggle enabled yields false,
 * and a missing argument yields false whatever the toggle says.
 */
private fun NavGraphBuilder.addTwoFaDestination(
    navController: NavHostController,
    onCloseFlow: (() -> Unit)?,
    onCIAMComplete: suspend (ResponseStatus) -> Unit,
) {
    composable(
        route = TwoFaDestination.path,
        arguments = listOf(
            navArgument("trusted") {
                type = NavType.BoolType
            }
        )
    ) { backStackEntry ->
        val trusted = (backStackEntry.arguments?.getBoolean("trusted") ?: false) &&
                !(FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent).core().toggles().isEnabled().invoke()
        // The toggle lookup sits inside the destination's content, so it runs again on each
        // recomposition rather than once when the graph is built. The cast to AppComponent throws
        // if the registry holds another type under that name.
        TwoFAScreen(
            trusted = trusted,
            popToPrevious = { navController.navigate(LoginDestination.createRoute()) },
            onCancel = onCloseFlow,
            onStepUpComplete = onCIAMComplete,
        )
    }
}

/**
 * Hosts the graph. The startDestination string must equal the route registered by
 * addStartDestination. onCloseInstance may be null while onCloseFlow is required, and both are
 * passed to the destinations through addDestinations.
 */
@Composable
fun ZalviTorNavigation(
    navController: NavHostController,
    savedUsername: String,
    startDestinationParameters: LoginActivity.LoginParams,
    isUsernameSaved: Boolean,
    onFlowComplete: suspend (ResponseStatus) -> Unit,
    onCloseInstance: (() -> Unit)?,
    onCloseFlow: () -> Unit
) {
    NavHost(navController = navController, startDestination = "startWithParameters", modifier = Modifier) {
        addDestinations(navController, startDestinationParameters, savedUsername, isUsernameSaved, onFlowComplete, onCloseInstance, onCloseFlow)
    }

}

/**
 * Registers every destination in one pass. The order of these calls does not decide which screen
 * opens first, because the start route does that. The caller's onCloseInstance and onCloseFlow
 * land in differently named parameters in each helper. The mapping at each call site is therefore
 * what decides which lambda a screen's close or back action invokes.
 */
private fun NavGraphBuilder.addDestinations(
    navController: NavHostController,
    startDestinationParameters: LoginActivity.LoginParams,
    savedUsername: String,
    isUsernameSaved: Boolean,
    onFlowComplete: suspend (ResponseStatus) -> Unit,
    onCloseInstance: (() -> Unit)?,
    onCloseFlow: () -> Unit,
) {

    addStartDestination(navController, startDestinationParameters)

    // autoBio from the start parameters reaches both the login view-model factory and its initial
    // state.
    addLoginDestination(
        navController,
        savedUsername,
        isUsernameSaved,
        startDestinationParameters.autoBio,
        onFlowComplete,
        onCloseInstance,
        onCloseFlow
    )

    addPasswordResetDestination(
        navController,
        onCloseInstance,
        onFlowComplete,
        onCloseFlow
    )

    // NurDestination is added to the graph only when nurMap is non-null. The NUR start case and
    // any other navigation to it rely on nurMap being set.
    startDestinationParameters.nurMap?.let {
        addNewUserRegistrationDestination(
            navController,
            it,
            onCloseInstance,
            onCloseFlow,
            onFlowComplete
        )
    }

    // Maps onCloseInstance to the screen's cancel action and onFlowComplete to step-up completion.
    addTwoFaDestination(
        navController = navController,
        onCloseFlow = onCloseInstance,
        onCIAMComplete = onFlowComplete
    )

    addSvipDestination(navController, onCloseInstance, onFlowComplete)

    // onFlowComplete fills both completion slots, and onCloseFlow becomes the error action. The
    // nullable onCloseInstance becomes bioEnrollComplete.
    addBiometricsDestination(onFlowComplete, onFlowComplete, onCloseFlow, onCloseInstance)

    addTotpDestination(navController, onCloseInstance, onFlowComplete, onCloseFlow)

    // onCloseInstance becomes HRT's cancel action and onCloseFlow becomes its popToPrevious.
    addHrtDestination(onFlowComplete, onCloseInstance, onCloseFlow)

    // The push-auth destination receives only onCloseFlow and gets no completion callback.
    addVeldeNorDestination(onCloseFlow)
}

/**
 * Registers the biometric base screen. actionType falls back to BIO_ENROLL when absent, which is
 * also the value login passes when it navigates to registration.
 */
private fun NavGraphBuilder.addBiometricsDestination(
    onFlowComplete: suspend (ResponseStatus) -> Unit,
    onEnrollComplete: suspend (ResponseStatus) -> Unit,
    onExitFlow: () -> Unit,
    onNavigateToPasscode: (() -> Unit)?,
) {
    composable(
        route = BiometricsDestination.path,
        arguments = listOf(
            navArgument("actionType") {
                type = NavType.StringType
            }
        )
    ) { backStackEntry ->
        val actionType = backStackEntry.arguments?.getString("actionType") ?: "BIO_ENROLL"
        ZalviTorBiometricBaseScreen(
            onComplete = onFlowComplete,
            actionType = actionType,
            onErrorAction = onExitFlow,
            onBioInformationScreenButtonClick = onEnrollComplete,
            bioEnrollComplete = onNavigateToPasscode,
            twoFaScreen = NavigationComposables.plainNavigationContent,
            totpScreen = NavigationComposables.simpleNavigationContent,
        )
    }
}

/**
 * Registers the HRT step-up screen. The loa argument falls back to HIGH, which matches the start
 * route's fallback for a null stepUpLoa, so both paths yield HIGH when no level is given.
 */
private fun NavGraphBuilder.addHrtDestination(
    onFlowComplete: suspend (ResponseStatus) -> Unit,
    onCloseFlow: (() -> Unit)?,
    onExitFlow: () -> Unit
) {
    composable(
        route = HrtDestination.path,
        arguments = listOf(
            navArgument("loa") {
                type = NavType.StringType
            }
        )
    ) { backStackEntry ->
        val loa = backStackEntry.arguments?.getString("loa") ?: "HIGH"
        HRTScreen(
            stepUpLoa = loa,
            popToPrevious = onExitFlow,
            onCancel = onCloseFlow,
            onStepUpComplete = onFlowComplete
        )
    }
}

/**
 * Registers the login screen. AppComponent is looked up once when the graph is built and captured
 * by the destination's content, so every later composition reuses that instance.
 */
private fun NavGraphBuilder.addLoginDestination(
    navController: NavController,
    savedUsername: String,
    isUsernameSaved: Boolean,
    autoBio: Boolean,
    onFlowComplete: suspend (ResponseStatus) -> Unit,
    onCloseFlow: (() -> Unit)?,
    onExitFlow: () -> Unit,
) {
    val appComponent = FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent

    composable(
        route = LoginDestination.path,
        arguments = listOf(navArgument("promptBio") {
            type = NavType.BoolType
            // With defaultValue false, a login route built without promptBio already resolves to
            // false before the null fallback below is reached.
            defaultValue = false
        })
    ) { backStackEntry ->
        val promptBio = backStackEntry.arguments?.getBoolean("promptBio") ?: false

        // viewModel is scoped to this back-stack entry, so the factory and its
        // initialStateProvider run only when the entry first creates the view model. A promptBio
        // read on a later recomposition does not reset that state. resetCookies hands clearCookies
        // to the view model to call when it needs it.
        val loginViewModel = viewModel<LoginViewModelImpl>(
            factory = LoginViewModelFactory(
                autoBio = autoBio,
                resetCookies = { clearCookies() },
                initialStateProvider = { resolveState(shouldPromptBioEnrollment = promptBio, autoBio = autoBio) }
            )
        )

        // rememberSaveable restores these fields after configuration changes and process
        // recreation. savedUsername seeds the username only when nothing was saved. The password
        // starts empty, checkBoxValue starts from isUsernameSaved and isChecked starts false.
        val stateHolder = LoginFieldState(
            usernameValue = rememberSaveable {
                mutableStateOf(savedUsername)
            },
            passwordValue = rememberSaveable { mutableStateOf("") },
            checkBoxValue = rememberSaveable { mutableStateOf(isUsernameSaved) },
            isMasked = rememberSaveable { mutableStateOf(false) },
        )

        // zalviTorConfig must be non-null here because the !! throws otherwise. The reads of the
        // same property that follow go without it.
        val customizations = LoginCustomizations(
            legalBlurb = appComponent.zalviTorConfig!!.legalBlurb,
            optionalHeader = appComponent.zalviTorConfig.optionalHeader,
            optionalCTA = appComponent.zalviTorConfig.optionalCTA,
            privacyLink = appComponent.zalviTorConfig.privacyLink,
            onLaunchCustomPWR = appComponent.zalviTorConfig.onLaunchCustomPWR
        )

        // Each slot takes a composable from NavigationComposables that the login screen shows for
        // its two-factor, SVIP, TOTP and push paths.
        val callbacks = LoginAuthScreenCallbacks(
            twoFaScreen = NavigationComposables.featureFlagContent,
            svipScreen = NavigationComposables.rememberedMfaContent,
            totpScreen = NavigationComposables.defaultNavigationContent,
            veldeNorScreen = NavigationComposables.instanceCloseContent
        )

        // Password reset opens with coreLogin true, so finishing it returns to login. Push
        // navigation passes the instance ID with isPending true, and registration opens the
        // biometric screen in BIO_ENROLL mode. closeFlowCallback gets the nullable onCloseFlow and
        // closeInstanceCallback gets the required onExitFlow.
        LoginScreen(
            viewModel = loginViewModel,
            stateHolder = stateHolder,
            onFlowComplete = onFlowComplete,
            closeFlowCallback = onCloseFlow,
            closeInstanceCallback = onExitFlow,
            navigateToPwr = { navController.navigate(PasswordResetDestination.createRoute(true)) },
            navigateToPush = { instanceID: String -> navController.navigate(VeldeNorDestination.createRoute(instanceID, true)) },
            navigateToRegistration = { navController.navigate(BiometricsDestination.createRoute("BIO_ENROLL")) },
            render = customizations,
            callbacks = callbacks

        )

    }
}

/**
 * Registers new-user registration with the bundle captured when the graph is built. Its login
 * action navigates forward to a fresh login route.
 */
private fun NavGraphBuilder.addNewUserRegistrationDestination(
    navController: NavHostController,
    nurBundle: HashMap<String, String>,
    onCloseFlow: (() -> Unit)?,
    onExitFlow: () -> Unit,
    onFlowComplete: suspend (ResponseStatus) -> Unit
) {
    composable(route = NurDestination.path) {
        newUserRegistrationScreen(
            nurBundle = nurBundle,
            closeInstanceCallback = onCloseFlow,
            onFlowComplete = onFlowComplete,
            closeFlowCallback = onExitFlow,
            navigateLogin = {
                navController.navigate(LoginDestination.createRoute())
            },
            newUserRegistrationFlowCallback = NavigationComposables.nurCloseContent
        )
    }
}

/**
 * Registers password reset, where coreLogin decides what goToLoginFlow does. Opened from login,
 * the route carries true and the flow navigates to login, passing calledFromTotp to
 * LoginDestination.createRoute. Opened from the PASSWORD_RESET start, it carries false and
 * onCoreFlowComplete, the graph's onCloseFlow, runs instead. A missing argument counts as true.
 */
private fun NavGraphBuilder.addPasswordResetDestination(
    navController: NavHostController,
    onCloseFlow: (() -> Unit)?,
    onFlowComplete: suspend (ResponseStatus) -> Unit,
    onCoreFlowComplete: () -> Unit
) {
    composable(
        route = PasswordResetDestination.path,
        arguments = listOf(
            navArgument("coreLogin") {
                type = NavType.BoolType
            }
        )
    ) { backStackEntry ->
        val coreLogin = backStackEntry.arguments?.getBoolean("coreLogin") ?: true
        // nurContent shows registration inside the reset flow with calledFromPasswordReset set.
        // Its close, back and return-to-login actions come from the three lambdas the reset screen
        // supplies; only onFlowComplete comes from this graph.
        PasswordResetScreen(
            closeInstanceCallback = onCloseFlow,
            callbacks = AuthFlowCallbacks(
                navigationContent = NavigationComposables.stepUpNavigationContentPwr,
                mfaContent = NavigationComposables.mfaFlowContent,
                stepUpContent = NavigationComposables.stepUpNavigationContent,
                nurContent = { onCloseNUR, back, popBackToLogin ->
                    newUserRegistrationScreen(
                        closeFlowCallback = onCloseNUR,
                        closeInstanceCallback = back,
                        calledFromPasswordReset = true,
                        onFlowComplete = onFlowComplete,
                        navigateLogin = popBackToLogin,
                        newUserRegistrationFlowCallback = NavigationComposables.nurNavigationContent,
                    )
                },
                goToLoginFlow = { calledFromTotp ->
                    if(coreLogin) navController.navigate(LoginDestination.createRoute(calledFromTotp)) else onCoreFlowComplete()
                }
            )
        )
    }
}


/**
 * Registers the push-auth screen with an instance ID and a pending flag read from the route.
 * isPending falls back to false when absent.
 */
private fun NavGraphBuilder.addVeldeNorDestination(
    onCloseFlow: () -> Unit,
) {
    composable(
        route = VeldeNorDestination.path,
        arguments = listOf(
            navArgument("instanceId") {
                type = NavType.StringType
            },
            navArgument("isPending") {
                type = NavType.BoolType
            }
        )
    ) { backStackEntry ->
        // Retrieve the instanceId and isPending from the arguments
        val instanceId = backStackEntry.arguments?.getString("instanceId") ?: ""
        val isPending = backStackEntry.arguments?.getBoolean("isPending") ?: false
        // Render the push auth screen with the instanceId
        veldeNorScreen(
            instanceID = instanceId,
            startUpVeldeNor = isPending,
            closeFlowCallback = onCloseFlow,
        )
    }
}

/**
 * Turns the start parameters into the first real screen. Each branch pops startWithParameters
 * inclusively before pushing, so Back from the target never returns to this route. launchSingleTop
 * prevents a second copy when the target is already on top. A screenType matching none of the
 * branches navigates nowhere and leaves this empty destination shown.
 */
private fun NavGraphBuilder.addStartDestination(
    navController: NavController,
    startParams: LoginActivity.LoginParams
) {
    // This destination will act as a starting point, navigating to the correct screen with parameters;
    // it leaves the back stack as it does, so Back on that screen leaves the flow
    composable(route = "startWithParameters") {
        when (startParams.screenType) {
            "DEFAULT" -> {
                navController.navigate(LoginDestination.createRoute()) {
                    popUpTo("startWithParameters") { inclusive = true }
                    launchSingleTop = true
                }
            }

            "PASSWORD_RESET" -> {
                navController.navigate(PasswordResetDestination.createRoute(false)) {
                    popUpTo("startWithParameters") { inclusive = true }
                    launchSingleTop = true
                }
            }

            "HRT" -> {
                // A null stepUpLoa falls back to HIGH before the route is built.
                navController.navigate(HrtDestination.createRoute(startParams.stepUpLoa ?: "HIGH"))
                { popUpTo("startWithParameters") { inclusive = true }
                    launchSingleTop = true
                }
            }

            "TOTP" -> {
                // TOTP and BIO_BASE both pass the same actionType field from LoginParams
                // unchanged.
                navController.navigate(TotpDestination.createRoute(startParams.actionType)) {
                    popUpTo("startWithParameters") { inclusive = true }
                    launchSingleTop = true
                }
            }

            "BIO_BASE" -> {
                navController.navigate(BiometricsDestination.createRoute(startParams.actionType)) {
                    popUpTo("startWithParameters") { inclusive = true }
                    launchSingleTop = true
                }
            }

            "NUR" -> {
                // NUR navigates by its bare path because that route takes no arguments. It
                // resolves only when nurMap was non-null during graph setup.
                navController.navigate(NurDestination.path) {
                    popUpTo("startWithParameters") { inclusive = true }
                    launchSingleTop = true
                }
            }

            "PUSH_AUTH" -> {
                // Only the instance ID is passed here, whereas login's push navigation also sets
                // isPending to true.
                navController.navigate(VeldeNorDestination.createRoute(startParams.instanceId)) {
                    popUpTo("startWithParameters") { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
    }
}
