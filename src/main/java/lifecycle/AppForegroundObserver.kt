/*
 * Tracks whether the app process is in the background by observing the process lifecycle and
 * exposing a flag through companion functions.
 */
package lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

class AppForegroundObserver private constructor() : DefaultLifecycleObserver {

    companion object {
        @Volatile
        private var inBackground = false

        fun isInBackground(): Boolean = inBackground

        @Volatile
        var observerRegistered = false
            private set

        /**
         * observerRegistered stops repeated calls from adding another observer; until the first
         * onPause, isInBackground reports false.
         */
        fun registerObserver() {
            if (!observerRegistered) {
                ProcessLifecycleOwner.get().lifecycle.addObserver(
                    AppForegroundObserver()
                )
                observerRegistered = true
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        inBackground = true
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        inBackground = false
        super.onResume(owner)
    }
}
