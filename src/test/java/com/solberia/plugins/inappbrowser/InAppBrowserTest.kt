package com.solberia.plugins.inappbrowser

import android.webkit.WebView
import app.console.AppDriver
import app.locale.PreferenceStore
import com.solberia.alertdialog.AlertDialogActivity
import com.solberia.hybrid.foundation.PluginRegistry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppBrowserTest {
    private val url = "https://example.org/statements"

    /** A new app: plugins register once per process, and HybridFoundation.initialize sets them up. */
    private fun start(): AppDriver {
        PluginRegistry.plugins.clear()
        return AppDriver().also { PluginRegistry.setUpAll() }
    }

    private fun AppDriver.browserView(): WebView =
        (bridge.getPlugin("InAppBrowser").instance as InAppBrowserPlugin).let { plugin ->
            InAppBrowserPlugin::class.java.getDeclaredField("implementation").apply { isAccessible = true }
                .get(plugin) as InAppBrowserImpl
        }.webView

    @After
    fun english() = PreferenceStore.putValue("language", "en-US")

    @Test
    fun aPageOpensWithItsToolbarRunsScriptsReportsEventsAndCloses() {
        val driver = start()
        val opened = driver.call("InAppBrowser", "open", JSONObject().put("url", url).put("target", "_blank")
            .put("options", JSONObject().put("title", "Statements")))!!
        assertEquals(url, opened.getJSONObject("data").getString("value"))
        assertTrue(driver.texts().contains("Statements"))
        val page = driver.browserView()
        assertEquals(url, shadowOf(page).lastLoadedUrl)

        shadowOf(page).webViewClient.onPageFinished(page, url)
        driver.call("InAppBrowser", "executeScript", JSONObject().put("code", "document.title"), 100)
        assertEquals("document.title", shadowOf(page).lastEvaluatedJavascript)
        shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue("\"Statements\"")
        assertEquals("\"Statements\"", driver.answer("2")!!.getJSONObject("data").getString("value"))

        driver.call("InAppBrowser", "close")
        val events = driver.events().map { it.getString("event") }
        assertTrue(events.toString(), events.containsAll(listOf("loadstop", "exit")))
        assertTrue(!driver.texts().contains("Statements"))
    }

    @Test
    fun aSpanishSpeakerIsAskedFirstAndTheAnswerDecides() {
        val driver = start()
        PreferenceStore.putValue("language", "es-US")
        val options = JSONObject().put("showLanguageDisclaimer", true)
        driver.call("InAppBrowser", "open", JSONObject().put("url", url).put("options", options), 100)
        assertTrue(driver.top is AlertDialogActivity)
        assertTrue(driver.texts().contains("Aviso de idioma"))
        assertTrue(driver.tap("Cancelar"))
        assertEquals("cancelled", driver.answer("1")!!.getJSONObject("data").getString("action"))

        driver.call("InAppBrowser", "open", JSONObject().put("url", url).put("options", options), 100)
        assertTrue(driver.tap("Continuar"))
        assertEquals(url, driver.answer("2")!!.getJSONObject("data").getString("value"))
        assertEquals(url, shadowOf(driver.browserView()).lastLoadedUrl)
    }
}
