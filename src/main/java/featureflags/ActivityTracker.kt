package featureflags

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    // Lambda which will be registered / unregistered
    // Will be called when lifecycle is in onActivityResumed
    var activityResumedListener: ((Activity) -> Unit)? = null

    // Access to the shared current-activity holder
    val activityHolder = Companion

    companion object {
        /**
         * Until the first resume sets this, getCurrentActivity throws, because a lateinit property
         * is unset until then.
         */
        lateinit var currentActivityRef : WeakReference<Activity>

        fun getCurrentActivity() : Activity? {
            // This can return null once the activity has been collected, because only a weak
            // reference is kept.
            return currentActivityRef.get()
        }

        fun setCurrentActivity(setCurrentActivity: WeakReference<Activity>) {
            currentActivityRef = setCurrentActivity
        }
    }

    /**
     * The following events are not currently being used, so they are currently blank.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // The holder is updated before the listener runs, so the listener sees this activity
        // through getCurrentActivity.
        activityHolder.setCurrentActivity(WeakReference(activity))
        activityResumedListener?.invoke(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
