package com.solberia.plugins.ftliveupdate

import app.console.AppDriver
import com.solberia.wi.activity.liveupdate.LiveUpdatePublicKeyProvider
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LiveUpdateServer

@RunWith(RobolectricTestRunner::class)
class LiveUpdateTest {
    private val filesDir: File get() = RuntimeEnvironment.getApplication().filesDir

    private fun AppDriver.download(server: LiveUpdateServer, version: String): JSONObject {
        val bundleUrl = "${server.baseUrl()}/$version/bundle.zip"
        return call("LiveUpdatePlugin", "downloadUpdate", JSONObject().put("version", version).put("bundleUrl", bundleUrl), 10_000)!!
    }

    @Test
    fun aNewerSignedBundleIsCheckedInstalledServedAndRolledBack() {
        LiveUpdateServer().use { server ->
            LiveUpdatePublicKeyProvider.testKeyPem = server.publicKeyPem()
            server.publish("1.0.1", mapOf("index.html" to "<html>1.0.1</html>"))
            val driver = AppDriver()

            val check = driver.call("LiveUpdatePlugin", "checkForUpdate",
                JSONObject().put("currentVersion", "1.0.0").put("baseUrl", server.baseUrl()), 10_000)!!
            val found = check.getJSONObject("data")
            assertTrue(check.toString(), found.getBoolean("available"))
            assertEquals("${server.baseUrl()}/1.0.1/bundle.zip", found.getString("bundleUrl"))

            assertTrue(driver.download(server, "1.0.1").getBoolean("success"))
            assertEquals("<html>1.0.1</html>", File(filesDir, "live-updates/versions/1.0.1/index.html").readText())
            driver.call("LiveUpdatePlugin", "applyUpdate", JSONObject().put("version", "1.0.1"))
            val switched = driver.call("LiveUpdatePlugin", "reloadIfUpdated")!!.getJSONObject("data")
            assertTrue(switched.getBoolean("reloaded"))
            assertEquals(File(filesDir, "live-updates/versions/1.0.1").absolutePath, driver.bridge.serverBasePath)

            server.publish("1.0.2", mapOf("index.html" to "<html>1.0.2</html>"))
            driver.download(server, "1.0.2")
            driver.call("LiveUpdatePlugin", "applyUpdate", JSONObject().put("version", "1.0.2"))
            val rolledBack = driver.call("LiveUpdatePlugin", "rollback")!!.getJSONObject("data")
            assertEquals("Rolled back to version 1.0.1", rolledBack.getString("message"))
            val status = driver.call("LiveUpdatePlugin", "getStatus")!!.getJSONObject("data")
            assertEquals("1.0.1", status.getString("activeVersion"))
        }
    }

    @Test
    fun aBundleSignedWithAnotherKeyIsRefused() {
        LiveUpdateServer().use { server ->
            LiveUpdatePublicKeyProvider.testKeyPem = LiveUpdateServer().use { other -> other.publicKeyPem() }
            server.publish("2.0.0", mapOf("index.html" to "<html>2.0.0</html>"))
            val answer = AppDriver().download(server, "2.0.0")
            assertFalse(answer.getBoolean("success"))
            assertEquals("Bundle signature verification failed", answer.getJSONObject("error").getString("message"))
            assertFalse(File(filesDir, "live-updates/versions/2.0.0").exists())
        }
    }

    @Test
    fun syncingImmediatelyToADownloadedVersionReloadsThePage() {
        LiveUpdateServer().use { server ->
            LiveUpdatePublicKeyProvider.testKeyPem = server.publicKeyPem()
            server.publish("1.0.1", mapOf("index.html" to "<html>1.0.1</html>"))
            val driver = AppDriver()
            assertTrue(driver.download(server, "1.0.1").getBoolean("success"))
            driver.events()
            val synced = driver.call("LiveUpdatePlugin", "sync",
                JSONObject().put("targetVersion", "1.0.1").put("immediate", true), 10_000)!!
            assertTrue(synced.toString(), synced.getBoolean("success"))
            driver.waitFor(300)
            val events = driver.events().map { it.getJSONObject("data").getString("eventName") }
            assertTrue(events.toString(), "live_update_activation_successful" in events)
        }
    }

    @Test
    fun aBundleInAFolderThatHoldsAFolderOfTheSameNameIsInstalled() {
        LiveUpdateServer().use { server ->
            LiveUpdatePublicKeyProvider.testKeyPem = server.publicKeyPem()
            server.publish("1.0.3", mapOf("www/index.html" to "<html>1.0.3</html>", "www/www/app.js" to "app"))
            assertTrue(AppDriver().download(server, "1.0.3").getBoolean("success"))
            assertEquals("<html>1.0.3</html>", File(filesDir, "live-updates/versions/1.0.3/index.html").readText())
            assertEquals("app", File(filesDir, "live-updates/versions/1.0.3/www/app.js").readText())
        }
    }
}
