package tracing

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Named timings: start(name) opens a trace, stop(name) closes it and logs how long it ran. A stop without a start
 * is ignored.
 */
class TraceRecorder private constructor() {
    private val started = ConcurrentHashMap<String, Long>()

    fun start(name: String) {
        started[name] = SystemClock.elapsedRealtime()
    }

    fun stop(name: String) {
        val start = started.remove(name) ?: return
        Log.d("TraceRecorder", "$name: ${SystemClock.elapsedRealtime() - start} ms")
    }

    companion object {
        private val instance = TraceRecorder()

        @JvmStatic
        fun getInstance(): TraceRecorder = instance
    }
}
