/*
 * Starts the document-upload screen and carries its outcome back to whoever registered a callback,
 * using one process-wide object as the meeting point. startDocumentUpload launches
 * DocumentUploadIntroActivity with the config as an extra. Later, deliverResult or
 * deliverResultAndFinish wraps the result intent and state into a DigitalDocResult and hands it to
 * the stored callback. Results reach the caller only if setCallback ran first and clearCallback
 * has not run since. Separately, trigger sends a Unit signal on a shared flow that unitFlow
 * exposes.
 */
package documentupload

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.solberia.document.upload.data.DigitalDocResult
import com.solberia.document.upload.data.JalteNorResultState
import com.solberia.document.upload.data.InputParametersConfig
import com.solberia.document.upload.ui.DocumentUploadIntroActivity
import com.solberia.document.upload.util.CacheCleaner

object DocumentUploadLauncher {

    /**
     * Holds at most one listener: setCallback replaces any earlier one, and while this is null,
     * delivered results are discarded.
     */
    private var callback: ((DigitalDocResult) -> Unit)? = null

    // One buffered slot so trigger() can emit without suspending.
    private val events = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
    )

    /**
     * Read-only view of events; replay is zero, so a collector sees only signals emitted after it
     * starts collecting.
     */
    private val digitalDocFlow: SharedFlow<Unit> = events.asSharedFlow()

    /**
     * Suspends until clearing finishes, running CacheCleaner on the given dispatcher rather than
     * the caller's thread.
     */
    suspend fun clearCaches(context: Context, dispatcher: CoroutineDispatcher = Dispatchers.IO) {
        withContext(dispatcher) {
            CacheCleaner(context).clearAllCaches()
        }
    }

    fun startDocumentUpload(activity: Activity, inputParametersConfig: InputParametersConfig) {
        val intent = Intent(activity, DocumentUploadIntroActivity::class.java).apply {
            // The receiving activity must read the config under this exact key.
            putExtra("inputParametersConfig", inputParametersConfig)
        }
        activity.startActivity(intent)
    }

    fun setCallback(callback: (DigitalDocResult) -> Unit) {
        this.callback = callback
    }

    fun trigger() {
        // With no collector the signal is discarded; if the single buffer slot is still full,
        // tryEmit returns false and this signal is lost.
        events.tryEmit(Unit)
    }

    fun deliverResult(resultIntent: Intent, resultState: JalteNorResultState) {
        callback?.invoke(DigitalDocResult(resultIntent, resultState))
    }

    fun deliverResultAndFinish(activity: Activity, resultIntent: Intent, resultState: JalteNorResultState) {
        // The callback runs before finish, so it still sees a live activity.
        callback?.invoke(DigitalDocResult(resultIntent, resultState))
        activity.finish()
    }

    // Clears the registered callback, whichever one is passed.
    fun clearCallback(callback: (DigitalDocResult) -> Unit) {
        this.callback = null
    }

    val unitFlow: SharedFlow<Unit> get() = digitalDocFlow
}
