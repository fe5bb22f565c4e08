package com.solberia.plugins.activitymonitor

import android.os.CountDownTimer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.console.AppDriver
import com.solberia.alertdialog.AlertDialogActivity
import com.solberia.hybrid.foundation.PluginRegistry
import app.session2.SessionTimeoutManager
import app.session2.UserActivityTracker
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityMonitorTest {
    /** Plugins register once per process; each test starts a new app. */
    @Before
    fun newProcess() {
        PluginRegistry.plugins.clear()
        SessionTimeoutManager.clear()
        // the activity clock starts with the process
        UserActivityTracker::class.java.getDeclaredField("lastActivityMillis").apply { isAccessible = true }
            .setLong(UserActivityTracker, SystemClock.uptimeMillis())
    }

    private fun AppDriver.pass(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // the timers run on the plugins' thread
        waitFor(50)
    }

    /** Waits (real time) for the plugins' thread to put up the alert showing [text]. */
    private fun AppDriver.shows(text: String): Boolean {
        repeat(150) {
            if (top !is AlertDialogActivity || text !in texts()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                waitFor(50)
            }
        }
        return text in texts()
    }

    private fun AppDriver.touchPage() {
        val now = SystemClock.uptimeMillis()
        bridge.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    }

    private fun AppDriver.startMonitor(idleMillis: Int) {
        call("ActivityMonitor", "setUpActivityMonitor", JSONObject().put("idleTimeoutDuration", idleMillis), 100)
        // the call stays open; wait (real time) until the plugins' thread has started the timers, before the clock moves
        val timer = SessionTimeoutManager::class.java.getDeclaredField("maxSessionTimer").apply { isAccessible = true }
        // the timer exists before it starts; start() sets its stop time
        val stopTime = CountDownTimer::class.java.getDeclaredField("mStopTimeInFuture").apply { isAccessible = true }
        repeat(100) { if ((timer.get(SessionTimeoutManager) as CountDownTimer?)?.let { stopTime.getLong(it) } ?: 0L == 0L) waitFor(50) }
        waitFor(50)
    }

    @Test
    fun idleTimeShowsTheAlertAndItsAnswerReachesThePageWhileActivityPutsItOff() {
        val driver = AppDriver()
        val content = JSONObject().put("idleTimeout",
            JSONObject().put("title", "Still there?").put("subTitle", "You were signed out.").put("dismissButton", "Sign in again"))
        val setup = driver.call("ActivityMonitor", "setupContent", JSONObject().put("content", content))!!
        assertTrue(setup.toString(), setup.getBoolean("success"))
        driver.startMonitor(60_000)

        driver.pass(50)
        driver.touchPage()
        driver.pass(50)
        assertFalse(driver.top is AlertDialogActivity)
        driver.pass(15)
        assertTrue(driver.shows("Still there?"))
        assertTrue(driver.texts().contains("You were signed out."))
        driver.events()
        assertTrue(driver.tap("Sign in again"))
        assertEquals(listOf("handleIdleTimeout"), driver.events().map { it.getString("event") }.filter { it != "window" })
    }

    @Test
    fun theMaxSessionLimitEndsTheSessionEvenWithTheIdleAlertUnanswered() {
        val driver = AppDriver()
        driver.startMonitor(30_000)
        driver.pass(7_200)
        assertTrue(driver.shows("Maximum session reached"))
        driver.events()
        assertTrue(driver.tap("OK"))
        assertEquals(listOf("handleMaxSessionTimeout"), driver.events().map { it.getString("event") }.filter { it != "window" })
    }
}
