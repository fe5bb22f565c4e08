package com.solberia.capacitor.network

import android.content.Context
import android.net.ConnectivityManager
import app.console.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FTNetworkListenerTest {
    @Test
    fun statusAndTheLossOfTheNetworkReachThePage() {
        val driver = AppDriver()
        val status = driver.call("FTNetworkListener", "getStatus")!!
        assertTrue(status.toString(), status.getBoolean("success"))
        assertTrue(status.getJSONObject("data").has("connectionType"))

        val manager = driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callbacks = shadowOf(manager).networkCallbacks
        assertEquals(1, callbacks.size)
        shadowOf(manager).clearAllNetworks()
        callbacks.first().onLost(manager.activeNetwork ?: android.net.Network::class.java.getConstructor(Int::class.java).newInstance(1))
        val event = driver.events().single { it.getString("event") == "networkStatusChange" }
        val data = event.getJSONObject("data")
        assertEquals(false, data.getBoolean("connected"))
        assertEquals("none", data.getString("connectionType"))
    }

    @Test
    fun anAppStartedAgainInTheSameProcessStillHearsTheLossOfTheNetwork() {
        AppDriver()
        val driver = AppDriver()
        assertTrue(driver.call("FTNetworkListener", "getStatus")!!.getBoolean("success"))
        val manager = driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork!!
        shadowOf(manager).clearAllNetworks()
        shadowOf(manager).networkCallbacks.forEach { it.onLost(network) }
        assertTrue(driver.events().any { it.getString("event") == "networkStatusChange" })
    }
}
