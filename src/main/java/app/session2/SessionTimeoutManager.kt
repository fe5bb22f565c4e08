package app.session2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import app.alertdialog.AlertConfig
import app.alertdialog.AlertDialogIntentBuilder
import app.alertdialog.DialogCallback
import app.alertdialog.DialogHandlerRegistry
import app.events.BusEvent
import app.events.EventBus
import app.locale.PreferenceKey
import app.locale.PreferenceStore
import com.getcapacitor.Bridge
import featureflags.WebEventType
import org.json.JSONObject

/**
 * Manages idle and maximum session timeouts with alert dialog support.
 */
object SessionTimeoutManager {
    private var idleTimer: CountDownTimer? = null
    private var maxSessionTimer: CountDownTimer? = null
    private var webViewTouchSubscriptionId: Long? = null
    private var chatViewTouchSubscriptionId: Long? = null
    private var bridge: Bridge? = null
    private var alertContent: AlertContentConfig? = null
    /**
     * Both defaults apply only if timers are created before start(), which overwrites them.
     */
    private var idleTimeoutMillis = 14 * 60 * 1000L // 14 minutes
    private var maxSessionMillis = 4 * 60 * 60 * 1000L // 4 hours

    /**
     * Callback to be invoked when idle timeout occurs (inactivity period expires)
     */
    private var idleTimeoutCallback: (() -> Unit)? = null

    /**
     * Callback to be invoked when maximum session timeout occurs
     */
    private var maxSessionTimeoutCallback: (() -> Unit)? = null

    /**
     * Replaces any earlier handler, since only one is kept.
     */
    fun setIdleTimeoutHandler(timeoutEvent: () -> Unit) {
        idleTimeoutCallback = timeoutEvent
    }

    fun setMaxSessionTimeoutHandler(timeoutEvent: () -> Unit) {
        maxSessionTimeoutCallback = timeoutEvent
    }

    /**
     * Starts the idle timeout timer with the specified duration
     * @param idleTimeoutDuration Duration in milliseconds before idle timeout triggers
     * @param bridge Capacitor bridge instance for webview access
     */
    fun start(idleTimeoutDuration: Long, bridge: Bridge) {
        // The bridge is stored even on a repeated call, so later alerts use the newest context.
        this.bridge = bridge
        // A repeated start keeps the first durations and timers until clear() nulls idleTimer.
        if (idleTimer != null) return
        idleTimeoutMillis = idleTimeoutDuration
        // Max session is 240 idle periods, e.g. a 60 000 ms idle timeout gives 14 400 000 ms (4
        // h).
        maxSessionMillis = idleTimeoutDuration * 240
        // Timers must exist before the start calls below, which do nothing on a null timer.
        createIdleTimer()
        createMaxSessionTimer()
        // Throttled activity restarts only the idle countdown, so the max session timer runs on
        // regardless of activity.
        UserActivityTracker.setIdleListener(ActivityResetListener())
        // Needs the bridge stored above; with no bridge or webView nothing is attached.
        attachMainWebViewListener()
        subscribeTouchEvents()
        startIdleTimer()
        startMaxSessionTimer()
    }

    /**
     * Timer that triggers when the idle timeout duration is reached
     */
    class IdleTimer(millis: Long) : CountDownTimer(millis, 1000) {
        /**
         * The 1000 ms tick does nothing, and only onFinish has an effect.
         */
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            handleIdleTimeout()
        }
    }

    fun startIdleTimer() {
        // Cancelling first stops the running countdown, so start() begins again from the full
        // duration.
        cancelIdleTimer()
        idleTimer?.start()
    }

    /**
     * Timer that triggers when the maximum session timeout duration is reached
     */
    class MaxSessionTimer(millis: Long) : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            handleMaxSessionTimeout()
        }
    }

    /**
     * Starts the maximum session timeout timer
     *
     */
    private fun startMaxSessionTimer() {
        cancelMaxSessionTimer()
        maxSessionTimer?.start()
    }

    /**
     * Stops and clears the idle timer, webview listeners, and resets state
     */
    fun clear() {
        // Cancel idle timer
        cancelIdleTimer()
        // Nulling the timer lets a later start() pass its guard and rebuild both timers.
        idleTimer = null

        // Cancel max session timer
        cancelMaxSessionTimer()
        maxSessionTimer = null

        UserActivityTracker.setIdleListener(null)

        bridge?.webView?.setOnTouchListener(null)

        // Unsubscribe from event bus touch events
        unsubscribeTouchEvent(webViewTouchSubscriptionId)
        webViewTouchSubscriptionId = null

        unsubscribeTouchEvent(chatViewTouchSubscriptionId)
        chatViewTouchSubscriptionId = null

        // Handlers are dropped too and must be set again after clear().
        idleTimeoutCallback = null
        maxSessionTimeoutCallback = null
        bridge = null
        alertContent = null
    }

    /**
     * Stops the idle timer without clearing other state
     */
    fun cancelIdleTimer() {
        idleTimer?.cancel()
    }

    private fun cancelMaxSessionTimer() {
        maxSessionTimer?.cancel()
    }

    /**
     * Records user activity on touch down and performs a click on touch up
     */
    private fun onTouch(view: View, event: MotionEvent) {
        // Only DOWN counts as activity, UP forwards a click for accessibility, and other actions
        // are ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                UserActivityTracker.recordActivity()
            }

            MotionEvent.ACTION_UP -> {
                view.performClick()
            }
        }
    }

    /**
     * Creates the idle timer instance
     */
    fun createIdleTimer() {
        // Reads idleTimeoutMillis at call time.
        idleTimer = IdleTimer(idleTimeoutMillis)
    }

    /**
     * Creates the maximum session timer instance
     */
    private fun createMaxSessionTimer() {
        maxSessionTimer = MaxSessionTimer(maxSessionMillis)
    }

    /**
     * Clears all session timeout state
     */
    fun onDestroy() {
        clear()
    }

    /**
     * Shows the maximum session alert dialog or triggers callback as fallback
     * @param context Context used to launch the alert
     */
    private fun showMaxSessionAlert(context: Context) {
        val handlerKey = getMaxSessionHandlerKey(context)
        val intent = buildMaxSessionIntent(context, handlerKey)
        launchMaxSessionAlert(context, intent)
    }

    /**
     * Shows the idle timeout alert dialog or triggers callback as fallback
     * @param context Context used to launch the alert
     */
    private fun showIdleAlert(context: Context) {
        val handlerKey = getIdleHandlerKey(context)
        val intent = buildIdleIntent(context, handlerKey)
        launchIdleAlert(context, intent)
    }

    /**
     * Builds the intent for the maximum session alert dialog
     * @param context Context used to launch the alert
     * @param handlerKey Registry key for the dialog callback
     * @return Intent to launch the alert dialog
     */
    private fun buildMaxSessionIntent(context: Context, handlerKey: String): Intent {
        val content = alertContent?.maxSessionTimeout
        // These defaults are English only, and localized defaults come only through
        // setAlertContentFromJson.
        val title = content?.title ?: "Maximum session reached"
        val message = content?.message ?: "Your session has expired."
        val buttonText = content?.buttonText ?: "OK"
        // An empty negative label with showNegativeButton false yields a single-button dialog.
        val config = AlertConfig(
            title = title,
            message = message,
            primaryButtonText = buttonText,
            secondaryButtonText = "",
            showSecondaryButton = false
        )
        return AlertDialogIntentBuilder(context, config)
            .withHandlerKey(handlerKey)
            .build()
    }

    /**
     * Builds the intent for the idle timeout alert dialog
     * @param context Context used to launch the alert
     * @param handlerKey Registry key for the dialog callback
     * @return Intent to launch the alert dialog
     */
    private fun buildIdleIntent(context: Context, handlerKey: String): Intent {
        val content = alertContent?.idleTimeout
        val title = content?.title ?: "Session timeout"
        val message = content?.message ?: "For the security of your account, we've logged you out."
        val buttonText = content?.buttonText ?: "Close"
        val config = AlertConfig(
            title = title,
            message = message,
            primaryButtonText = buttonText,
            secondaryButtonText = "",
            showSecondaryButton = false
        )
        return AlertDialogIntentBuilder(context, config)
            .withHandlerKey(handlerKey)
            .build()
    }

    /**
     * Launches the maximum session alert dialog activity
     * @param context Context used to launch the alert
     * @param intent Intent with dialog configuration
     */
    private fun launchMaxSessionAlert(context: Context, intent: Intent) {
        // NEW_TASK allows launching from a non-Activity context; SINGLE_TOP and CLEAR_TOP reuse an
        // existing dialog on top.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        try {
            // If the dialog cannot start, the timeout callback runs directly instead.
            context.startActivity(intent)
        } catch (_: Exception) {
            maxSessionTimeoutCallback?.invoke()
        }
    }

    /**
     * Launches the idle timeout alert dialog activity
     * @param context Context used to launch the alert
     * @param intent Intent with dialog configuration
     */
    private fun launchIdleAlert(context: Context, intent: Intent) {
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        try {
            context.startActivity(intent)
        } catch (_: Exception) {
            idleTimeoutCallback?.invoke()
        }
    }

    /**
     * Subscribes to touch events from the event bus
     */
    private fun subscribeTouchEvents() {
        // Ids are kept so clear() can unsubscribe both.
        webViewTouchSubscriptionId = subscribeTouchEvent(WebEventType.WEB_VIEW_TOUCH)
        chatViewTouchSubscriptionId = subscribeTouchEvent(WebEventType.CHAT_VIEW_TOUCH)
    }

    /**
     * Subscribes to a specific touch event type from the event bus
     * @param eventType WebView or chat view touch event type
     * @return Subscription ID for unsubscribing
     */
    private fun subscribeTouchEvent(eventType: WebEventType): Long {
        return EventBus.subscribeToType(
            eventType = eventType
        ) { event ->
            onTouchEventReceived(eventType, event)
        }
    }

    /**
     * Handles received touch events from the event bus
     * @param eventType Type of touch event received
     * @param event BusEvent containing the touch event data
     */
    private fun onTouchEventReceived(eventType: WebEventType, event: BusEvent) {
        eventType.toString()
        UserActivityTracker.recordActivity()
    }

    /**
     * Unsubscribes from an event bus touch event
     * @param subscriptionId Subscription ID to cancel
     */
    private fun unsubscribeTouchEvent(subscriptionId: Long?) {
        subscriptionId?.let { EventBus.unsubscribe(it) }
    }

    /**
     * Handles maximum session timeout by showing alert or triggering callback
     */
    private fun handleMaxSessionTimeout() {
        // Without a bridge context no dialog is shown, and the callback runs directly, doing
        // nothing if unset.
        val context = bridge?.context
        if (context != null) {
            showMaxSessionAlert(context)
        } else {
            maxSessionTimeoutCallback?.invoke()
        }
    }

    /**
     * Handles idle timeout by showing alert or triggering callback
     */
    fun handleIdleTimeout() {
        val context = bridge?.context
        if (context != null) {
            showIdleAlert(context)
        } else {
            idleTimeoutCallback?.invoke()
        }
    }

    /**
     * Registers a unique handler key for the idle alert and returns it
     * @param context Context used to launch the alert
     * @return Unique handler key
     */
    private fun getIdleHandlerKey(context: Context): String {
        // Each timeout registers a new listener holding this context, and the returned key ties
        // the dialog's buttons to it.
        val listener = IdleAlertListener(context)
        return DialogHandlerRegistry.register(listener)
    }

    /**
     * Registers a unique handler key for the max session alert and returns it
     * @param context Context used to launch the alert
     * @return Unique handler key
     */
    private fun getMaxSessionHandlerKey(context: Context): String {
        val listener = MaxSessionAlertListener(context)
        return DialogHandlerRegistry.register(listener)
    }

    /**
     * Listener to reset idle timer on user activity
     */
    class ActivityResetListener : UserActivityTracker.IdleListener {
        override fun onIdle() {
            // Restarts the idle countdown from its full duration.
            startIdleTimer()
        }
    }

    /**
     * Attaches touch listener to webview for user activity tracking
     */
    fun attachMainWebViewListener() {
        attachTouchListener(bridge?.webView, "Main WebView")
    }

    /**
     * Attaches touch listener to a view
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener(view: View?, @Suppress("UNUSED_PARAMETER") tag: String) {
        view?.setOnTouchListener { v, event ->
            handleTouchEvent(tag, v, event)
        }
    }

    /**
     * Handles touch events on views
     */
    private fun handleTouchEvent(tag: String, view: View, event: MotionEvent): Boolean {
        event.toString()
        onTouch(view, event)
        // Returning false leaves the event unconsumed, so the webView still handles it normally.
        return false
    }

    /**
     * Generates default idle alert content based on language
     * @param language Language code (e.g., "es" for Spanish)
     * @return AlertContent with default idle timeout messages
     */
    private fun getDefaultIdleAlertContent(language: String?): AlertContent {
        // Only "es", in any case, selects Spanish, while null or any other code gives English.
        return when (language?.lowercase()) {
            "es" -> AlertContent(
                title = "Caducó la sesión",
                message = "Para proteger su cuenta, hemos cerrado su sesión.",
                buttonText = "Cerrar"
            )

            else -> AlertContent(
                title = "Session timeout",
                message = "For the security of your account, we've logged you out.",
                buttonText = "Close"
            )
        }
    }

    /**
     * Generates default max session alert content based on language
     * @param language Language code (e.g., "es" for Spanish)
     * @return AlertContent with default max session timeout messages
     */
    private fun getDefaultMaxSessionAlertContent(language: String?): AlertContent {
        // Same text as the idle default, so both timeouts show the same message when defaulted.
        return when (language?.lowercase()) {
            "es" -> AlertContent(
                title = "Caducó la sesión",
                message = "Para proteger su cuenta, hemos cerrado su sesión.",
                buttonText = "Cerrar"
            )

            else -> AlertContent(
                title = "Session timeout",
                message = "For the security of your account, we've logged you out.",
                buttonText = "Close"
            )
        }
    }

    /**
     * Sets custom alert content from a JSON string
     * @param contentJson JSON string containing alert content configuration
     */
    fun setAlertContentFromJson(contentJson: String) {
        try {
            val language = PreferenceStore.getPreference(PreferenceKey.LANGUAGE)
            val json = JSONObject(contentJson)
            // A missing "content" object throws, and the catch then applies defaults to both
            // alerts.
            val contentObj = json.getJSONObject("content")

            // A present entry lacking title, subTitle or dismissButton throws, discarding both
            // entries in favour of defaults.
            val idleContent = if (contentObj.has("idleTimeout")) {
                val obj = contentObj.getJSONObject("idleTimeout")
                AlertContent(
                    title = obj.getString("title"),
                    message = obj.getString("subTitle"),
                    buttonText = obj.getString("dismissButton")
                )
            } else {
                getDefaultIdleAlertContent(language)
            }

            val maxSessionContent = if (contentObj.has("maxSessionTimeout")) {
                val obj = contentObj.getJSONObject("maxSessionTimeout")
                AlertContent(
                    title = obj.getString("title"),
                    message = obj.getString("subTitle"),
                    buttonText = obj.getString("dismissButton")
                )
            } else {
                getDefaultMaxSessionAlertContent(language)
            }

            alertContent = AlertContentConfig(
                idleTimeout = idleContent,
                maxSessionTimeout = maxSessionContent
            )
        } catch (_: Exception) {
            // Any parse failure replaces both alerts, even a valid one, with language defaults.
            val language = PreferenceStore.getPreference(PreferenceKey.LANGUAGE)
            alertContent = AlertContentConfig(
                idleTimeout = getDefaultIdleAlertContent(language),
                maxSessionTimeout = getDefaultMaxSessionAlertContent(language)
            )
        }
    }

    class MaxSessionAlertListener(private val context: Context) : DialogCallback {
        override fun onConfirm() {
            // Captured before clear(), which nulls the stored callback.
            val callback = maxSessionTimeoutCallback
            clear()
            (context as? Activity)?.let { launchMainActivity(it) }
            callback?.invoke()
        }

        override fun onDismiss() {}
    }

    /**
     * Listener for idle timeout alert dialog events
     */
    class IdleAlertListener(private val context: Context) : DialogCallback {
        override fun onConfirm() {
            // Captured before clear(), which nulls the stored callback.
            val callback = idleTimeoutCallback
            clear()
            (context as? Activity)?.let { launchMainActivity(it) }
            callback?.invoke()
        }

        override fun onDismiss() {}
    }

    fun launchMainActivity(activity: android.app.Activity) {
        // The target is the package root plus ".MainActivity", e.g. package a.b gives
        // a.b.MainActivity.
        val intent = Intent()
        intent.setComponent(
            ComponentName(
                activity.packageName,
                activity.packageName + ".MainActivity"
            )
        )
        // CLEAR_TOP with SINGLE_TOP finishes activities above an existing MainActivity and reuses
        // that instance.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        activity.startActivity(intent)
    }
}
