package app.console

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.pm.Signature
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.speech.SpeechRecognizer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.FileProvider
import com.getcapacitor.Bridge
import com.getcapacitor.JSObject
import com.getcapacitor.MessageHandler
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solberia.wi.activity.MainActivity
import java.io.File
import java.security.KeyStore
import java.time.Duration
import java.util.Collections
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWebView
import org.xmlpull.v1.XmlPullParser

/**
 * Keeps every script that Capacitor evaluates in a WebView: the answers and events that go to the page. Each page it
 * is asked to load starts and finishes as a renderer reports it (the client's onPageStarted, onPageFinished). A script
 * that comes with a callback runs in Rhino, and the callback gets its value as a WebView hands it: JSON text on the
 * main looper, "null" when there is none or the script throws.
 */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    init {
        performSuccessfulPageLoadClientCallbacks()
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts.add(script)
        super.evaluateJavascript(script, callback)
        if (callback == null) return
        val json = org.mozilla.javascript.Context.enter().use { js ->
            val scope = js.initStandardObjects()
            try {
                val value = js.evaluateString(scope, script, "script", 1, null)
                org.mozilla.javascript.NativeJSON.stringify(js, scope, value, null, null) as? String
            } catch (e: org.mozilla.javascript.RhinoException) {
                null
            }
        } ?: "null"
        android.os.Handler(Looper.getMainLooper()).post { callback.onReceiveValue(json) }
    }

    companion object {
        val scripts: MutableList<String> = Collections.synchronizedList(mutableListOf())
    }
}

/**
 * Drives the app under Robolectric as its web front end and a user would: starts the Application and MainActivity,
 * calls `Plugin.method` through the bridge the way the page's JavaScript does, starts the activities that the app
 * starts (handing results back to their callers), and finds, taps and types into what the foreground screen shows
 * (views, dialogs and Compose). Tests run under the stand-ins that robolectric.properties lists (RecordingWebView,
 * NoServiceWorkers, BlankPdfRenderer and its Page, DecodedPictures).
 */
class AppDriver {
    private class Screen(val controller: ActivityController<out Activity>, val caller: Activity?, val requestCode: Int)

    private val screens = ArrayDeque<Screen>()
    private var nextId = 1
    /** The callback id of the last call: the one to wait for with [answer] when the call returned null. */
    val lastCallbackId: String get() = (nextId - 1).toString()
    private var seen = 0
    /** Answers and events that arrived and were not yet asked for, as the JSON that Capacitor sent to the page. */
    val messages = mutableListOf<JSONObject>()
    /** Intents that no activity of the app handles (dialer, browser, another app), in the order they were sent. */
    val outsideIntents = mutableListOf<Intent>()

    val app: Application get() = RuntimeEnvironment.getApplication()
    val main: MainActivity
    val bridge: Bridge get() = main.bridge
    val top: Activity get() = screens.last().controller.get()

    init {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"
            versionName = "130.0.0.0"
        })
        RecordingWebView.scripts.clear()
        ShadowChoreographer.setPaused(true)
        // a new process starts with no hybrid plugin registered (each plugin's load registers it once)
        com.solberia.hybrid.foundation.PluginRegistry.plugins.clear()
        installAsOnAPhone()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        screens.addLast(Screen(controller, null, -1))
        settle()
    }

    /**
     * Calls [method] of [plugin] with [options] as the page does and waits up to [waitMs] for its answer: the JSON
     * that Capacitor sends back ({success, data} or {success: false, error: {message, code}}), or null if none came.
     */
    fun call(plugin: String, method: String, options: JSONObject = JSONObject(), waitMs: Long = 3000): JSONObject? {
        val id = (nextId++).toString()
        bridge.getPlugin(plugin)?.instance?.let { catchEvents(it, plugin) }
        val message = JSONObject().put("type", "message").put("callbackId", id).put("pluginId", plugin)
            .put("methodName", method).put("options", options)
        messageHandler().postMessage(message.toString())
        return answer(id, waitMs)
    }

    /** Waits up to [waitMs] for the answer to the call with [callbackId]: later answers of calls that were pending. */
    fun answer(callbackId: String, waitMs: Long = 3000): JSONObject? {
        val end = System.currentTimeMillis() + waitMs
        while (true) {
            settle()
            messages.firstOrNull { it.optString("callbackId") == callbackId }?.let { messages.remove(it); return it }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(20)
        }
    }

    /** The events that plugins sent to the page since the last look, as {event, data}. */
    fun events(): List<JSONObject> {
        settle()
        val out = messages.filter { it.has("event") }
        messages.removeAll(out)
        return out
    }

    /**
     * Lets the app run, [step] at a time, until [check] holds on the texts shown; fails after 12 s: on a busy machine
     * an answer can take more than one pause.
     */
    fun until(what: String, step: () -> Unit = { waitFor(200) }, check: (List<String>) -> Boolean) {
        val end = System.currentTimeMillis() + 12000
        while (!check(texts())) {
            if (System.currentTimeMillis() >= end) throw AssertionError("timed out waiting for $what: ${texts()}")
            step()
        }
    }

    /** Lets the main looper and background work run for [ms], starting and finishing activities on the way. */
    fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            settle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        settle()
    }

    /**
     * Runs what is queued on the main looper and the frames asked for, starts the activities asked for and returns
     * results to their callers. Frames wait for the clock, as on a device: each round runs a second of them at most,
     * so an animation that never ends (a typing or listening indicator) holds it up no longer.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun settle() {
        for (round in 0 until 20) {
            val looper = shadowOf(Looper.getMainLooper())
            looper.idle()
            val end = SystemClock.uptimeMillis() + 1000
            while (ShadowChoreographer.getNextVsyncTimeNanos() != 0L && SystemClock.uptimeMillis() < end) {
                looper.idleFor(ShadowChoreographer.getFrameDelay())
            }
            // a phone lays Compose out again as it draws, which this host never does
            if (screens.isNotEmpty()) roots().flatMap(::allViews).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            readScripts()
            var changed = false
            while (true) {
                val intent = shadowOf(app).nextStartedActivity ?: break
                launch(intent)
                changed = true
            }
            if (screens.size > 1 && top.isFinishing) {
                finishTop()
                changed = true
            }
            if (!changed) return
        }
    }

    private fun launch(intent: Intent) {
        val component = intent.component ?: intent.resolveActivity(app.packageManager)
        val cls = component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            outsideIntents.add(intent)
            return
        }
        var caller: Activity? = null
        var requestCode = -1
        for (screen in screens.reversed()) {
            val shadow = shadowOf(screen.controller.get())
            val forResult = shadow.peekNextStartedActivityForResult()
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                shadow.nextStartedActivityForResult
                caller = screen.controller.get()
                requestCode = forResult.requestCode
                break
            }
        }
        screens.last().controller.pause()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
        screens.addLast(Screen(controller, caller, requestCode))
    }

    private fun finishTop() {
        val screen = screens.removeLast()
        val activity = screen.controller.get()
        val shadow = shadowOf(activity)
        screen.controller.pause().stop().destroy()
        if (screen.caller != null && screen.requestCode >= 0) {
            val onResult = Activity::class.java.getDeclaredMethod(
                "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java
            )
            onResult.isAccessible = true
            onResult.invoke(screen.caller, screen.requestCode, shadow.resultCode, shadow.resultIntent)
        }
        screens.last().controller.resume()
    }

    /** Whatever a plugin sends to listeners of any event reaches the page's answers as {event, data}. */
    private fun catchEvents(plugin: Plugin, pluginId: String) {
        val field = Plugin::class.java.getDeclaredField("eventListeners")
        field.isAccessible = true
        if (field.get(plugin) is EventCatcher) return
        @Suppress("UNCHECKED_CAST")
        val old = field.get(plugin) as Map<String, MutableList<PluginCall>>
        field.set(plugin, EventCatcher(messageHandler(), pluginId).apply { putAll(old) })
    }

    private class EventCatcher(val handler: MessageHandler, val pluginId: String) : HashMap<String, MutableList<PluginCall>>() {
        override fun get(key: String): MutableList<PluginCall> = super.get(key) ?: mutableListOf(
            PluginCall(handler, pluginId, "event:$key", "addListener", JSObject().put("eventName", key))
                .also { it.setKeepAlive(true) }
        ).also { put(key, it) }
    }

    private fun messageHandler(): MessageHandler {
        val field = Bridge::class.java.getDeclaredField("msgHandler")
        field.isAccessible = true
        return field.get(bridge) as MessageHandler
    }

    private fun readScripts() {
        while (seen < RecordingWebView.scripts.size) {
            val js = RecordingWebView.scripts[seen++]
            when {
                js.startsWith("window.Capacitor.fromNative(") -> {
                    val json = JSONObject(js.removePrefix("window.Capacitor.fromNative(").removeSuffix(")"))
                    val id = json.optString("callbackId")
                    if (id.startsWith("event:")) {
                        messages.add(JSONObject().put("event", id.removePrefix("event:")).put("data", json.opt("data")))
                    } else {
                        messages.add(json)
                    }
                }
                js.contains("triggerEvent(") -> messages.add(JSONObject().put("event", "window").put("data", js))
            }
        }
    }

    // ---------------------------------------------------------------- what the screen shows

    private fun roots(): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView }
        return listOf(top.window.decorView) + dialogs
    }

    /** The texts the foreground screen shows, in order: views, Compose nodes and open dialogs. */
    fun texts(): List<String> {
        settle()
        val out = mutableListOf<String>()
        roots().forEach { collect(it, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is ViewRootForTest) {
            nodes(view.semanticsOwner.unmergedRootSemanticsNode).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) out.add(it.text) }
            }
        }
        if (view is TextView && !view.text.isNullOrEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun nodes(root: SemanticsNode): List<SemanticsNode> = listOf(root) + root.children.flatMap { nodes(it) }

    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    private fun textOf(node: SemanticsNode): String =
        (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: "") +
            (node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: "")

    /**
     * Clicks the control that shows [text] (or whose description is [text]); a point `X,Y` of the screen (as the
     * `screen` PNG shows it) is touched there, as a finger does. False when nothing shows [text] or takes that touch.
     */
    fun tap(text: String): Boolean {
        settle()
        Regex("""(\d+),(\d+)""").matchEntire(text)?.destructured?.let { (x, y) -> return touch(roots().last(), x.toFloat(), y.toFloat()) }
        for (root in roots().reversed()) {
            for (view in allViews(root)) {
                if (view is ViewRootForTest) {
                    val click = click(view, text) ?: continue
                    click()
                    settle()
                    return true
                } else if (view.isShown && ((view as? TextView)?.text?.toString()?.contains(text) == true ||
                        view.contentDescription?.toString() == text)) {
                    var v: View? = view
                    while (v != null && !v.isClickable) v = v.parent as? View
                    if ((v ?: view).performClick()) {
                        settle()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The click of what shows [text] in a Compose view: the link whose words hold [text] inside a text (a child node
     * of the text), else the nearest click around a node that shows it (a button's own rather than the one around
     * a dialog title that repeats its words), else a finger's touch at the centre of the first node that shows it
     * (a click that the accessibility tree does not list, such as one under `clearAndSetSemantics`).
     */
    private fun click(view: ViewRootForTest, text: String): (() -> Boolean)? {
        fun onClick(node: SemanticsNode) = node.config.getOrNull(SemanticsActions.OnClick)?.action
        val shown = nodes(view.semanticsOwner.unmergedRootSemanticsNode).filter { textOf(it).contains(text) }
        for (node in shown) {
            val links = node.config.getOrNull(SemanticsProperties.Text).orEmpty()
                .flatMap { s -> s.getLinkAnnotations(0, s.length).map { s.substring(it.start, it.end) } }
            val link = links.indexOfFirst { it.contains(text) }
            if (link >= 0) nodes(node).drop(1).mapNotNull(::onClick).getOrNull(link)?.let { return it }
        }
        return shown.mapNotNull { node ->
            generateSequence(node) { it.parent }.withIndex().firstNotNullOfOrNull { (up, n) -> onClick(n)?.let { up to it } }
        }.minByOrNull { it.first }?.second
            ?: shown.firstOrNull()?.boundsInRoot?.center?.let { { touch(view.view, it.x, it.y) } }
    }

    /** Presses and releases a finger at ([x], [y]) of [view]; false when nothing there takes the touch. */
    private fun touch(view: View, x: Float, y: Float): Boolean {
        val time = SystemClock.uptimeMillis()
        val taken = view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        settle()
        return taken
    }

    /** Types [text] into the field labelled [label] (its label, hint or the text just before it); false if none. */
    fun type(label: String, text: String): Boolean {
        settle()
        for (root in roots().reversed()) {
            val views = allViews(root)
            for ((i, view) in views.withIndex()) {
                if (view is ViewRootForTest) {
                    val node = nodes(view.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { node ->
                        node.config.getOrNull(SemanticsActions.SetText) != null &&
                            (textOf(node).contains(label) || nodes(node).any { textOf(it).contains(label) })
                    } ?: continue
                    node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
                    settle()
                    return true
                }
                if (view is EditText && (view.hint?.toString()?.contains(label) == true ||
                        (views.getOrNull(i - 1) as? TextView)?.text?.toString()?.contains(label) == true)) {
                    view.setText(text)
                    settle()
                    return true
                }
            }
        }
        return false
    }

    /** Presses Back on the foreground activity. */
    fun back() {
        settle()
        @Suppress("DEPRECATION")
        top.onBackPressed()
        settle()
    }

    /**
     * Sends the app to the background as the home button does: the activities pause and stop, and the clock runs on
     * a second, as the process lifecycle reports the app's pause and stop a moment after its last activity's.
     */
    fun background() {
        settle()
        screens.last().controller.pause()
        screens.forEach { it.controller.stop() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
    }

    /** Brings the app back to the foreground: its top activity starts and resumes again. */
    fun foreground() {
        screens.last().controller.restart().resume()
        settle()
    }

    /** Draws the foreground screen (and any open dialog over it) into a PNG file. */
    fun screenshot(file: File): File {
        settle()
        val decor = top.window.decorView
        val width = decor.width.takeIf { it > 0 } ?: 1080
        val height = decor.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots().forEach { it.draw(canvas) }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    // ---------------------------------------------------------------- the phone's part

    /**
     * The app as a phone installs it: signed (any certificate will do: the FIDO client's facet id is a hash of it),
     * its install-time permissions granted (the runtime ones wait for the user: [answerPermissions]), a fingerprint
     * sensor and a camera, free space in its files folder, the manifest's content providers created (the startup
     * provider starts the process lifecycle), a dialer and a connected network.
     */
    private fun installAsOnAPhone() {
        val packages = shadowOf(app.packageManager)
        val certificates = KeyStore.getInstance(KeyStore.getDefaultType())
        File(System.getProperty("java.home"), "lib/security/cacerts").inputStream().use { certificates.load(it, null) }
        packages.getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature(certificates.getCertificate(certificates.aliases().nextElement()).encoded))
        packages.setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // a dialer, as a phone has: phone links go out to it
        val dialer = ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity")
        packages.addActivityIfNotPresent(dialer)
        packages.addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS or PackageManager.GET_PROVIDERS)
        // install-time permissions are those that the framework's manifest gives the protection level "normal"
        val installTime = mutableSetOf<String>()
        val ns = "http://schemas.android.com/apk/res/android"
        val framework = Resources.getSystem().assets.openXmlResourceParser("AndroidManifest.xml")
        while (framework.next() != XmlPullParser.END_DOCUMENT) {
            if (framework.eventType == XmlPullParser.START_TAG && framework.name == "permission" &&
                framework.getAttributeIntValue(ns, "protectionLevel", 0) and PermissionInfo.PROTECTION_MASK_BASE == PermissionInfo.PROTECTION_NORMAL
            ) installTime += framework.getAttributeValue(ns, "name")
        }
        shadowOf(app).grantPermissions(*info.requestedPermissions.orEmpty().filter { it in installTime }.toTypedArray())
        ShadowStatFs.registerStats(app.filesDir, 100_000, 100_000, 100_000)
        @Suppress("UNCHECKED_CAST")
        info.providers.orEmpty().forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        network("wifi")
    }

    /** Makes the default network [kind] (wifi, cellular or none); Robolectric tells the network callbacks. False for another kind. */
    fun network(kind: String): Boolean {
        val transport = mapOf("wifi" to NetworkCapabilities.TRANSPORT_WIFI, "cellular" to NetworkCapabilities.TRANSPORT_CELLULAR)[kind]
        if (transport == null && kind != "none") return false
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        if (transport != null) {
            val type = if (kind == "wifi") ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        }
        shadowOf(manager).setDefaultNetworkActive(transport != null)
        if (transport != null) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            Shadow.extract<ShadowNetworkCapabilities>(capabilities).apply {
                addTransportType(transport)
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }
        settle()
        return true
    }

    /** Intents that wait for another app's result, oldest first. */
    private val waiting = mutableListOf<Intent>()

    /**
     * Answers the newest intent that waits for another app's result and passes [fits] (a file picker, the camera, the
     * permission dialog) with [result], as that app would. False when none waits.
     */
    private fun answer(fits: (Intent) -> Boolean, result: (Intent) -> Intent?): Boolean {
        settle()
        waiting += generateSequence { shadowOf(top).nextStartedActivityForResult?.intent }
        val asked = waiting.lastOrNull(fits)?.also(waiting::remove) ?: return false
        shadowOf(top).receiveResult(asked, Activity.RESULT_OK, result(asked))
        settle()
        return true
    }

    /**
     * Picks [files] in the file picker or the camera that waits: the camera writes the first where the intent asks; a
     * picker hands back the files, copied into the phone's Download folder, as content URIs.
     */
    fun pick(files: List<File>): Boolean = answer({ it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }) { asked ->
        val output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        if (output != null) {
            app.contentResolver.openOutputStream(output)!!.use { out -> files.first().inputStream().use { it.copyTo(out) } }
            return@answer null
        }
        val provider = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
            .first { it.name == FileProvider::class.java.name }
        val uris = files.map { file ->
            val copy = file.copyTo(File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DOWNLOADS}/${file.name}"), true)
            FileProvider.getUriForFile(app, provider.authority, copy)
        }
        Intent().setData(uris.first()).apply {
            if (uris.size > 1) clipData = ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
    }

    /** Answers the permission dialog that waits as the user does: all [granted], or all refused. */
    fun answerPermissions(granted: Boolean): Boolean = answer({ it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }) { asked ->
        val names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (granted) shadowOf(app).grantPermissions(*names)
        val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { answer })
    }

    /** Hands a push message with [data] to the app's messaging service, as Firebase does when one arrives. */
    fun push(data: Map<String, String>) {
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildService(Class.forName(service) as Class<FirebaseMessagingService>).create()
        controller.get().onMessageReceived(RemoteMessage.Builder(app.packageName).setData(data).build())
        controller.destroy()
        settle()
    }

    /** The notifications the app shows. */
    val notifications: List<Notification> get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Taps the newest notification, as in the notification shade; false when none shows. */
    fun openNotification(): Boolean {
        (notifications.maxByOrNull { it.`when` }?.contentIntent ?: return false).send()
        settle()
        return true
    }

    /** Hands [words] to the newest speech recogniser as what it heard; false when the app made none. */
    fun hear(words: String): Boolean {
        val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer() ?: return false
        Shadow.extract<ShadowSpeechRecognizer>(recognizer)
            .triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(words)) })
        settle()
        return true
    }
}
