package app.zalvitor.support

import android.app.Activity
import android.content.Context

/**
 * TMX session id taken from the profiling handle when profiling starts.
 */
var sessionId: String = ""

/**
 * Starts TMX profiling when the given context is an activity; otherwise does nothing.
 */
fun TmxProfilingManager.startProfilingFromContext(context: Context) {
    // Any context that is not an activity, such as the application context, silently skips
    // profiling.
    val activity = context as? Activity ?: return
    startProfiling(activity)
}
