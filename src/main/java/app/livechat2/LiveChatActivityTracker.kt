/*
 * Records which activity was most recently paused or resumed and whether the app is in the
 * foreground, using lifecycle callbacks that are registered as soon as the tracker is built.
 * onLiveChatStateChanged launches work on the given scope. If the app is already in the
 * foreground, it shows the live chat connect bottom sheet at once. Otherwise it collects the
 * foreground flow until it turns true, then shows the sheet only if the live chat state is
 * non-null, and cancels the launched coroutine. The activity is held weakly, and the sheet is
 * always shown on the main dispatcher.
 */
package app.livechat2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.chat.DispatchersProvider
import app.chat2.showLiveChatConnectBottomSheet
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LiveChatActivityTracker(
    private val scope: CoroutineScope,
    application: Application,
    private val dispatchersProvider: DispatchersProvider = DispatchersProvider()
) : Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so the tracker does not keep a finished activity in memory. It stays null until
     * the first pause or resume callback.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getCurrentActivity(): Activity? = currentActivityRef?.get()

    fun setCurrentActivity(value: Activity?) {
        currentActivityRef = value?.let { WeakReference(it) }
    }

    /**
     * Starts false, turns true on a resume and false on the next pause. Between two activities it
     * is briefly false, because A pauses before B resumes.
     */
    private val _foreGroundState = MutableStateFlow(false)
    private fun updateCurrentActivity(activity: Activity) {
        if (getCurrentActivity() != activity) {
            setCurrentActivity(activity)
        }
    }

    private fun updateForegroundState(isInForeGround: Boolean) {
        // Equal values skip the write. The loop ends once compareAndSet stores isInForeGround,
        // retrying if another thread changed the value between the read and the set.
        if (isInForeGround != _foreGroundState.value) {
            while (true) {
                val oldValue = _foreGroundState.value
                val success = _foreGroundState.compareAndSet(oldValue, isInForeGround)
                if (success) {
                    break
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Pausing also records the activity, so getCurrentActivity returns the last one touched,
        // not only the last one resumed.
        updateCurrentActivity(activity)
        updateForegroundState(false)
    }

    override fun onActivityResumed(activity: Activity) {
        updateCurrentActivity(activity)
        updateForegroundState(true)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // no op
    }

    override fun onActivityStarted(activity: Activity) {
        // no op
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no op
    }

    override fun onActivityStopped(activity: Activity) {
        // no op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // no op
    }

    private suspend fun notifyForegroundActivity() {
        try {
            // The bottom sheet is UI, so it is shown on the main dispatcher whatever thread the
            // caller runs on.
            withContext(dispatchersProvider.main) {
                getCurrentActivity()?.let {
                    it.showLiveChatConnectBottomSheet()
                }
            }
        } catch (e: Exception) {
            // Failures while showing the bottom sheet are ignored
        }
    }

    inner class LiveChatStateCollector(
        private val liveChatState: StateFlow<LiveChatEventType?>,
        private val scope: CoroutineScope
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            onStateEmitted(value)
        }

        /**
         * The state flow delivers its current value first. A false value is ignored and collection
         * waits for the next resume.
         */
        suspend fun onStateEmitted(isInForeground: Boolean) {
            if (isInForeground) {
                if (liveChatState.value != null) {
                    notifyForegroundActivity()
                }
                // Collecting a StateFlow never ends on its own, so cancelling the passed scope is
                // what stops the collection. This happens after the first true value, whether or
                // not the sheet was shown.
                scope.cancel()
            }
        }
    }

    private suspend fun collectLiveChatState(
        liveChatState: StateFlow<LiveChatEventType?>,
        scope: CoroutineScope
    ) {
        _foreGroundState.collect(
            LiveChatStateCollector(liveChatState, scope)
        )
    }

    fun onLiveChatStateChanged(liveChatState: StateFlow<LiveChatEventType?>) {
        // Example: with no tracked activity, or with FAStartActivity current, nothing is launched
        // and this state change is dropped.
        if (getCurrentActivity() != null && getCurrentActivity() !is FAStartActivity) {
            scope.launch {
                if (_foreGroundState.value) {
                    notifyForegroundActivity()
                } else {
                    // Passes the launched coroutine itself as the scope, so the collector's cancel
                    // ends only this one wait.
                    collectLiveChatState(liveChatState, this)
                }
            }
        }
    }
}
