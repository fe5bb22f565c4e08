package app.console

import android.app.Notification
import android.os.Looper
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): runs the app under Robolectric and reads lines from standard input, standing in
 * for the web front end and the user. Not a test: it is run by tools/start through [main].
 *
 *   Plugin.method {json}   call a plugin method through the bridge; prints what it resolved or rejected with
 *   screen                 the foreground activity, the texts it shows, and a PNG of it
 *   tap TEXT | tap X,Y     click what shows TEXT (a finger's touch at its centre where it lists no click), or touch
 *                          that point of the `screen` PNG
 *   type LABEL TEXT | back | wait MS
 *   pick PATH... | push {json} | notification | allow | deny | hear WORDS | network wifi|cellular|none
 *   background | foreground   the home button, and back to the app
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartConsole {
    private val calls = mutableMapOf<String, String>()
    private var shots = 0
    private val shown = mutableSetOf<Notification>()

    @Test
    fun run() {
        val driver = AppDriver()
        println("started ${driver.top.javaClass.name}")
        val call = Regex("""^(\w+)\.(\w+)\s*(\{.*\})?\s*$""")
        while (true) {
            val line = readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            val words = line.split(Regex("\\s+"), limit = 3)
            val match = call.matchEntire(line)
            when {
                match != null -> {
                    val (plugin, method, json) = match.destructured
                    val answer = driver.call(plugin, method, if (json.isEmpty()) JSONObject() else JSONObject(json))
                    if (answer == null) {
                        calls[driver.lastCallbackId] = "$plugin.$method"
                        println("$plugin.$method: pending")
                    } else {
                        println(describe(answer))
                    }
                }
                words[0] == "screen" -> {
                    println("screen ${driver.top.javaClass.name}")
                    driver.texts().forEach { println("  $it") }
                    val file = driver.screenshot(File("target/screens/screen-${++shots}.png"))
                    println("png ${file.absolutePath}")
                }
                words[0] == "tap" -> println(if (driver.tap(line.removePrefix("tap").trim())) "tapped" else "no such control")
                words[0] == "type" && words.size == 3 ->
                    println(if (driver.type(words[1], words[2])) "typed" else "no such field")
                words[0] == "back" -> driver.back().also { println("back") }
                words[0] == "background" -> driver.background().also { println("in the background") }
                words[0] == "foreground" -> driver.foreground().also { println("in the foreground") }
                words[0] == "wait" -> (words.getOrNull(1)?.toLongOrNull() ?: 1000).let { ms ->
                    // the main looper's clock moves on too, so delayed work (timeouts, debounced state) comes due
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
                    driver.waitFor(ms)
                    println("waited")
                }
                words[0] == "pick" -> println(if (driver.pick(line.split(Regex("\\s+")).drop(1).map(::File))) "picked" else "no picker waits")
                words[0] == "push" -> driver.push(JSONObject(line.removePrefix("push")).let { m -> m.keys().asSequence().associateWith { m.getString(it) } })
                    .also { println("pushed") }
                words[0] == "notification" -> println(if (driver.openNotification()) "opened" else "no notification")
                words[0] == "allow" || words[0] == "deny" -> println(if (driver.answerPermissions(words[0] == "allow")) "answered" else "no permission dialog")
                words[0] == "hear" -> println(if (driver.hear(line.removePrefix("hear").trim())) "heard" else "no speech recogniser")
                words[0] == "network" -> println(if (driver.network(words.getOrElse(1) { "" })) "network ${words[1]}" else "network wifi, cellular or none")
                else -> println("unknown command: $line")
            }
            driver.settle()
            driver.outsideIntents.forEach { println("intent ${it.action} ${it.dataString ?: ""}") }
            driver.outsideIntents.clear()
            driver.messages.forEach { println(describe(it)) }
            driver.messages.clear()
            driver.notifications.filter(shown::add).forEach {
                println("notification ${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
            }
        }
    }

    /** One line for an answer or event that Capacitor sent to the page. */
    private fun describe(message: JSONObject): String = when {
        message.has("event") -> "event ${message.getString("event")}: ${message.opt("data") ?: "{}"}"
        message.optBoolean("success") -> (calls[message.optString("callbackId")]?.let { "$it: " } ?: "") +
            (message.optJSONObject("data") ?: JSONObject()).toString()
        else -> {
            val error = message.optJSONObject("error") ?: JSONObject()
            (calls[message.optString("callbackId")]?.let { "$it: " } ?: "") +
                "error: ${error.optString("message")}" + (error.optString("code").takeIf { it.isNotEmpty() }?.let { " (code $it)" } ?: "")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(StartConsole::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
