/*
 * Connects the personal-info profile feature to a Capacitor bridge. load stores the bridge and its
 * context, registers a domain config and a UI config in the shared container, and then registers a
 * router route. Each config is added as a factory lambda that receives the container and pulls
 * other services out of it, throwing when a required service is missing. Building the route's
 * intent first writes feature toggles synchronously and then returns the profile activity intent.
 * load must run before openPersonalInfo or the route factory, because container and context are
 * lateinit.
 */
package app.profile2

import analytics2.AnalyticsModule
import analytics2.FeatureFlags
import analytics2.PageNavigator
import analytics2.Priority

import android.content.Context
import android.content.Intent

import com.solberia.feature.profile.android.view.activity.ProfileActivity
import com.solberia.hybrid.foundation.AppConfig
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.ServiceProvider
import com.getcapacitor.Bridge

import app.consent.ConsentRequester

import app.content.ContentFeatureApi

import app.container.Container
import app.container.TypeKey
import app.container.add

import app.module.PersonalInfoModule
import app.module.ProfileDomainConfig

import featureflags.FeatureToggleManager

import app.graphql.ApolloModule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import app.logging2.AppLogger

import app.navigation.RouteConfigBuilder
import app.navigation.RouteName
import app.navigation.Router
import app.navigation.navigate

import network3.ApiProvider

import feature.profile.ui.ProfileConfig
import feature.profile.ui.ProfileFeatureModule
import feature.profile.ui.ThemeWrapper

import web.navigation.WebPageLauncher

class PersonalInfoPlugin {

    /**
     * Assigned in registerDependencies; reading it before load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: Container
    lateinit var bridge: Bridge
    lateinit var context: Context
    /**
     * Read each time the route's intent is built, so a change after load takes effect the next
     * time the screen opens.
     */
    var restApi: Boolean = false

    /**
     * Evaluated once, when the plugin instance is constructed, and passed unchanged as the headers
     * of the domain config.
     */
    private val fidHeaders: Map<String, String> = mapOf(
        "FID-ORIGINATING-APP-ID" to AppConfig.config.appId,
        "FID-ORIGINATING-APP-VERSION" to AppConfig.config.appVersion,
    )

    private fun registerDependencies() {
        // The container is replaced here, so every registration below goes into LoggerSetup.container
        // rather than any container set earlier.
        container = LoggerSetup.container

        // Each config is added before its module's onCreate runs on the same container; the lambda
        // passes its receiver as the container.
        container.add(TypeKey(ProfileDomainConfig::class), onRegistered = {}) {
            createConfig(container = this)
        }
        PersonalInfoModule.onCreate(container)

        container.add(TypeKey(ProfileConfig::class), onRegistered = {}) {
            createCoordinator(container = this)
        }
        ProfileFeatureModule.onCreate(container)
    }

    /**
     * Only sessionUseCases tolerates failure: any exception from reading stateStore is logged and
     * null is used. Every other missing dependency throws IllegalArgumentException naming the
     * absent class.
     */
    private fun createConfig(container: Container): ProfileDomainConfig =
        ProfileDomainConfig(
            sessionUseCases = runCatching { AnalyticsModule.stateStore }.getOrElse {
                container.errorLogger(it)
                null
            },
            contentFetchUseCase = run {
                // The content API itself is required; its getSource result becomes
                // contentFetchUseCase.
                container.getOrLog(TypeKey(ContentFeatureApi::class)) {}?.let {
                    it.getSource()
                } ?: throw IllegalArgumentException(
                    "There is no instance of ${ContentFeatureApi::class.qualifiedName} added in the container"
                )
            },
            apolloClient = ApolloModule.getComponent().clientProvider.client,
            toggleGetter = ::checkUrl,
            networkBuilder = container.getOrLog(TypeKey(ServiceProvider::class)) {} ?: throw IllegalArgumentException(
                "There is no instance of ${ServiceProvider::class.qualifiedName} added in the container"
            ),
            customerInfoUseCase = container.getOrLog(TypeKey(ApiProvider::class)) {} ?: throw IllegalArgumentException(
                "There is no instance of ${ApiProvider::class.qualifiedName} added in the container"
            ),
            loggerAggregator = container.getOrLog(TypeKey(AppLogger::class)) {} ?: throw IllegalArgumentException(
                "There is no instance of ${AppLogger::class.qualifiedName} added in the container"
            ),
            headers = fidHeaders
        )

    /**
     * Returns true only when FeatureFlags is registered and contains the URL, otherwise false. It
     * looks in the container field, not a passed container.
     */
    private fun checkUrl(url: String): Boolean =
        container.getOrLog(TypeKey(FeatureFlags::class)) {
            it
        }?.contains(url) ?: false

    /**
     * Most lookups here are optional. PersonalInfoModule falls back to the object itself,
     * measurement and flogger may be null, and only ContentFeatureApi throws. The callbacks
     * capture this container, so their lookups happen when they are called.
     */
    private fun createCoordinator(container: Container): ProfileConfig {
        return ProfileConfig(
            profileDomainFeature = container.getOrLog(TypeKey(PersonalInfoModule::class)) {} ?: PersonalInfoModule,
            measurement = container.getOrLog(TypeKey(PageNavigator::class)) {},
            twoFactorAuthenticator = { context, onSuccess, onFailure ->
                openFeature(container, context, onSuccess, onFailure)
            },
            launchWebView = { url, title, context, onClose ->
                openUrl(container, url, title, context, onClose)
            },
            toggleGetter = { isUrlSupported(container, it) },
            flogger = container.getOrLog(TypeKey(AppLogger::class)) {},
            themeWrapper = ThemeWrapper(),
            contentUseCases = container.getOrLog(TypeKey(ContentFeatureApi::class)) {}
                ?: throw IllegalArgumentException(
                    "There is no instance of ${ContentFeatureApi::class.qualifiedName} added in the container"
                )
        )
    }

    private fun openFeature(
        container: Container,
        context: Context,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // When no ConsentRequester is registered, onFailure is called directly so the caller still
        // gets an outcome.
        container.getOrLog(TypeKey(ConsentRequester::class)) { }?.request(context, onSuccess, onFailure)
            ?: onFailure()
    }

    private fun openUrl(container: Container, url: String, title: String, context: Context, onClose: () -> Unit) {
        // Without a WebPageLauncher this does nothing, and onClose is never called.
        container.getOrLog(TypeKey(WebPageLauncher::class)) { }?.openPage(url, title, onClose, context)
    }

    /**
     * Same test as checkUrl, but against the container passed in.
     */
    private fun isUrlSupported(container: Container, url: String): Boolean =
        container.getOrLog(TypeKey(FeatureFlags::class)) {
            it
        }?.contains(url) ?: false

    fun openPersonalInfo() {
        context.navigate(RouteName.PROFILE_PERSONAL_INFO.routeName)
    }

    /**
     * Order matters: context must be set before anything navigates, and routes are registered
     * after the container is filled.
     */
    fun load(bridge: Bridge) {
        this.bridge = bridge
        this.context = bridge.context
        registerDependencies()
        registerRoutes()
    }

    fun registerRoutes() {
        // Inside the block, this is the RouteConfigBuilder, so the plugin is passed through a
        // labeled this.
        Router.registerWithBlock(RouteName.PROFILE_PERSONAL_INFO.routeName) {
            registerProfileIntent(this@PersonalInfoPlugin, this)
        }
    }

    private fun registerProfileIntent(
        plugin: PersonalInfoPlugin,
        builder: RouteConfigBuilder
    ) {
        // The factory's receiver is a Context, and a new intent is built on each call.
        builder.withFactory { buildProfileIntent(plugin, this) }
    }

    private fun buildProfileIntent(
        plugin: PersonalInfoPlugin,
        context: Context
    ): Intent {

        // Feature flags are set synchronously before the profile screen opens.
        runBlocking(Dispatchers.IO) {
            // The REST toggle mirrors restApi, and the decommission view is forced off on every
            // open.
            FeatureToggleManager.setFeatureEnabled("Android-API-PersonalInfo-REST", plugin.restApi, Priority.NormalPriority)
            FeatureToggleManager.setFeatureEnabled("Android-PersonalInfo-Decomm-View", false, Priority.NormalPriority)
            FeatureToggleManager.setFeaturesEnabled(
                arrayOf(
                    "Android-ProfileUI",
                    "Android-disableEditAddressRow",
                    "Android-Hide-Communications-Settings-Section"
                )
            )
        }
        // Reached only after runBlocking returns, so every toggle above is written before the
        // activity starts.
        return ProfileActivity.createIntent(context)
    }

}
