package com.solberia.foundation.implementation.android

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.console.AppDriver
import app.logging3.FanOutLogger
import app.logging3.PdfFileOpener
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.pdf.service.PdfDocumentServiceImpl
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class PdfViewerTest {
    @Test
    fun aLocalPdfOpensInTheViewerAndIsHandedToAnotherAppWhenItDoesNotLoad() {
        // the in-app viewer needs extension level 13 of S, which the test device reports
        ShadowSystemProperties.override("build.version.extensions.s", "13")
        val driver = AppDriver()
        // the viewer's document service renders natively, which this host cannot, so it does not bind
        shadowOf(driver.app).declareComponentUnbindable(ComponentName(driver.app, PdfDocumentServiceImpl::class.java))
        val pdf = File(driver.app.filesDir, "statement.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        // frames follow the clock (AppDriver pauses them), as the viewer's spinner animates until the document loads
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        assertTrue(PdfFileOpener(driver.main, FanOutLogger).handleUrl(pdf.path, "application/pdf"))
        driver.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(driver.top is PdfViewerActivity)
        assertTrue(driver.texts().toString(), driver.texts().contains("statement.pdf"))
        val fileUri = "content://com.solberia.wi.activity.fileprovider/files/statement.pdf"

        assertTrue(driver.tap("Share"))
        val share = driver.outsideIntents.removeLast().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(fileUri, share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java).toString())

        // the screen gives the document five seconds (of real time) to load
        driver.waitFor(5500)
        val open = driver.outsideIntents.single()
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(fileUri, open.dataString)
        assertTrue(driver.top !is PdfViewerActivity)
    }
}
