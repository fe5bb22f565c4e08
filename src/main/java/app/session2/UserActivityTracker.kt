package app.session2

import android.os.SystemClock

object UserActivityTracker {
    // ---------------------------------------------------------------------
    // Listener interface to receive user activity callbacks
    // ---------------------------------------------------------------------

    fun interface IdleListener {
        fun onIdle()
    }

    private var listener: IdleListener? = null
    /**
     * Uptime clock: wall-clock changes do not affect the throttle, and it is set at object
     * initialization.
     */
    private var lastActivityMillis = SystemClock.uptimeMillis()

    /**
     * Notify any registered [IdleListener] that user activity was recorded.
     */
    private fun notifyListener() {
        listener?.onIdle()
    }

    // ---------------------------------------------------------------------
    // Public APIs
    // ---------------------------------------------------------------------

    /**
     * Call this whenever the user performs any interaction.
     * Notifies the listener at most once every 5 seconds.
     */
    fun recordActivity() {
        val now = SystemClock.uptimeMillis()
        // throttle to 5 s
        if (now - lastActivityMillis > 5000) {
            notifyListener()
            lastActivityMillis = now
        }
    }

    fun setIdleListener(listener: IdleListener?) {
        this.listener = listener
    }

}
