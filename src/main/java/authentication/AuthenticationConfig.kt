package authentication

import android.content.Context
import app.logging2.AppLogger
import app.analytics3.AnalyticsTracker
import app.preferences.StringPreferences
import com.solberia.network.ServiceProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope

/**
 * [AuthenticationConfig] holds the dependencies and settings used for authentication.
 *
 * @property context The application Context.
 * @property retrofitServiceBuilder The ServiceProvider used to create the API services.
 * @property pushAuthenticate The suspending function that performs push authentication for a given String.
 * @property preferences The preferences store.
 * @property scope The optional scope.
 * @property ioDispatcher The IO CoroutineDispatcher, defaulting to [Dispatchers.IO].
 * @property uiDispatcher The UI CoroutineDispatcher, defaulting to [Dispatchers.Main].
 * @property appName The String representing the application's name.
 * @property dataStore The optional data store.
 * @property isPlayground The Boolean value representing whether the application is considered playground.
 * @property isFirebaseAvailable The Boolean value representing whether firebase is available for the application.
 * @property allowTwoStepSilentAuth The Function representing whether two-step silent authentication is allowed.
 * @property analyticsTracking The AnalyticsTracker used for tracking.
 * @property logger The logger.
 */
class AuthenticationConfig(
    private val context: Context,
    private val retrofitServiceBuilder: ServiceProvider,
    private val preferences: StringPreferences,
    private val appName: String,
    private val scope: CoroutineScope?,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val pushAuthenticate: suspend (String) -> VeldeNorModel,
    private val dataStore: DataStore<Preferences>? = null,
    private val isPlayground: Boolean = false,
    private val isFirebaseAvailable: Boolean = true,
    private val allowTwoStepSilentAuth: () -> Boolean = { false },
    private val analyticsTracking: AnalyticsTracker,
    private val logger: AppLogger,
) {

    fun getContext(): Context = context

    fun getRetrofitServiceBuilder(): ServiceProvider = retrofitServiceBuilder

    // Returns the function itself without invoking it. Callers supply the String and suspend when
    // they call it.
    fun getPushAuthenticate(): suspend (String) -> VeldeNorModel = pushAuthenticate

    fun getPreferences(): StringPreferences = preferences

    fun getAppName(): String = appName

    // Null when no data store was passed, which is the default.
    fun getDataStore(): DataStore<Preferences>? = dataStore

    // Defaults to false when not set at construction.
    fun isPlayground(): Boolean = isPlayground

    // Defaults to true, so firebase counts as available unless the caller says otherwise.
    fun isFirebaseAvailable(): Boolean = isFirebaseAvailable

    // Returns the function rather than its result, so the check runs each time it is called. By
    // default it always yields false.
    fun getAllowTwoStepSilentAuth(): () -> Boolean = allowTwoStepSilentAuth

    fun getAnalyticsTracking(): AnalyticsTracker = analyticsTracking

    fun getLogger(): AppLogger = logger
}
