package app.session2

import androidx.lifecycle.LifecycleOwner
import app.android.AndroidLifecycleCallbacks

/**
 * Extension of [AndroidLifecycleCallbacks] that records user activity
 * when the observed owner is destroyed.
 */
class ActivityResumeObserver : AndroidLifecycleCallbacks {
    /**
     * Counts the owner's destruction as user activity, subject to the tracker's 5 s throttle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        UserActivityTracker.recordActivity()
    }
}
