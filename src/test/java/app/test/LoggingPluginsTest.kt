package app.test

import app.console.AppDriver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import servers.LogCollectorServer

@RunWith(RobolectricTestRunner::class)
class LoggingPluginsTest {
    private val collector = LogCollectorServer("t0k3n")

    @After
    fun stop() {
        collector.close()
        System.clearProperty("FTLogger.splunkUrl")
        System.clearProperty("FTLogger.splunkToken")
    }

    private fun events(count: Int): List<com.google.gson.JsonObject> {
        val end = System.currentTimeMillis() + 5000
        while (collector.events().size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return collector.events()
    }

    @Test
    fun eventsReachTheChosenTargetWithTheAppAndSessionInfo() {
        System.setProperty("FTLogger.splunkUrl", collector.baseUrl())
        System.setProperty("FTLogger.splunkToken", "t0k3n")
        val driver = AppDriver()
        fun ok(plugin: String, method: String, json: String) =
            assertTrue(driver.call(plugin, method, JSONObject(json))!!.getBoolean("success"))

        ok("FTLogger", "setAppInfo", """{"appInfo":{"appName":"NB"}}""")
        ok("FTLogger", "setSessionInfo", """{"sessionInfo":{"sessionId":"s1"}}""")
        ok("FTLogger", "log", """{"logData":{"message":"to the console"}}""")
        assertTrue(ShadowLog.getLogsForTag("FTLogger").any {
            it.msg.contains("to the console") && it.msg.contains("\"sessionId\":\"s1\"")
        })

        ok("FTLogger", "setTarget", """{"target":"SPLUNK"}""")
        ok("FTLogger", "log", """{"logData":{"message":"to splunk","logLevel":"ERROR"}}""")
        ok("ClientLogger", "setAppInfo", """{"appInfo":{"appName":"client"}}""")
        ok("ClientLogger", "log", """{"target":"splunk","logData":{"message":"from the client"}}""")

        val (ft, client) = events(2).sortedBy { it.get("message").asString != "to splunk" }
        assertEquals("NB", ft.getAsJsonObject("appInfo").get("appName").asString)
        assertEquals("s1", ft.getAsJsonObject("sessionInfo").get("sessionId").asString)
        assertEquals("from the client", client.get("message").asString)
        assertEquals("client", client.getAsJsonObject("appInfo").get("appName").asString)
    }
}
