package app.statusbar

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.WindowManager
import androidx.core.graphics.toColorInt
import app.locale.PreferenceKey
import app.locale.PreferenceStore
import featureflags.ActivityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Set once per process; a second init call returns before registering another tracker.
 */
private var initialized = false

/**
 * Collector of the color setting for the most recently resumed activity.
 */
private var colorJob: Job? = null

/**
 * Validates if color is parsable
 */
fun isValidColor(colorValue: String): Boolean {
    // parseColor throws IllegalArgumentException on unparsable input, and the catch turns that
    // into false.
    return try {
        Color.parseColor(colorValue)
        true
    } catch (error: IllegalArgumentException) {
        false
    }
}

/**
 * Apply status bar color directly on activity - public wrapper
 */
fun applyStatusBarColor(activity: Activity, colorCode: String) {
    setStatusBarColor(activity, colorCode)
}

fun init(application: Application) {
    if (initialized) return

    val tracker = ActivityTracker()
    tracker.activityResumedListener = { activity ->
        onActivityResumed(activity)
    }
    application.registerActivityLifecycleCallbacks(tracker)
    initialized = true

    // Handle the activity the tracker already knows about
    val currentActivity = ActivityTracker.currentActivityRef.get()
    // The tracker may already hold an activity that registration will not report again, so it is
    // replayed through the same listener to color it now.
    val callback = tracker.activityResumedListener
    if (currentActivity != null && callback != null) {
        callback(currentActivity)
    }
}

/**
 * On each activity resume, apply dynamic color theme
 */
private fun onActivityResumed(activity: Activity) {
    colorJob?.cancel()
    colorJob = null
    // Matching is by simple class name, so a renamed login class would be colored like any other.
    if (activity.javaClass.simpleName != "LoginActivity") {
        val colorFlow = observeColorSetting(activity)

        // Window and view changes must run on the main thread.
        colorJob = CoroutineScope(Dispatchers.Main).launch {
            colorFlow
                .distinctUntilChanged()
                .collect(ColorEmitter(activity))
        }
    }
}

/**
 * Builds a flow of status bar color string (light/dark aware)
 */
private fun observeColorSetting(context: Context): Flow<String> {
    val configFlow = PreferenceStore.configState
    // The light/dark key is chosen each time configFlow emits.
    return object : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            configFlow.collect(ColorMapCollector(collector, context))
        }
    }
}

/**
 * Check if current mode is dark mode
 */
fun Context.isDarkMode(): Boolean {
    // Only UI_MODE_NIGHT_YES counts as dark; NO and UNDEFINED both give false.
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Apply status bar color directly on activity, plus the default navigation bar color
 */
private fun setStatusBarColor(currentActivity: Activity, colorCode: String) {
    currentActivity.window.apply {
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // toColorInt throws on unparsable input; ColorEmitter checks with isValidColor first, and
        // any other caller of applyStatusBarColor must do the same.
        val statusBarColor = colorCode.toColorInt()
        SystemBarOverlay.setStatusBarOverlayColor(currentActivity, statusBarColor)

        // The navigation bar always takes the preference default for the current mode, never the
        // configured color.
        val navBarColor = when {
            currentActivity.isDarkMode() -> PreferenceKey.STATUSBAR_COLOR_DARK.defaultValue.toColorInt()
            else -> PreferenceKey.STATUSBAR_COLOR_LIGHT.defaultValue.toColorInt()
        }
        SystemBarOverlay.setNavigationBarColor(currentActivity, navBarColor)
    }
}
