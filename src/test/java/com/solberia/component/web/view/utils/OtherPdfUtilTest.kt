package com.solberia.component.web.view.utils

import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opening a PDF link: the download when a viewer is there, else the given intent. */
@RunWith(RobolectricTestRunner::class)
class OtherPdfUtilTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val uri = Uri.parse("https://www.finco.example/docs/statement.pdf")

    @Test
    fun withoutAViewerTheIntentOpensTheLink() {
        // started from the application, as a caller outside an activity does
        OtherPdfUtil().openOrDownload(app, uri, intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        assertEquals(uri, shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun aFailedDownloadIsNotPolledForever() {
        val util = OtherPdfUtil()
        util.enqueueDownload(app, uri, null, "test", DownloadManager.Request(uri))
        val manager = app.getSystemService(DownloadManager::class.java)
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED)
        // counts the download manager's look-ups that follow the completion broadcast
        val lookups = AtomicInteger()
        val counting = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? =
                super.getSystemService(name).also { if (name == DOWNLOAD_SERVICE) lookups.incrementAndGet() }
        }
        val receiver = OtherPdfUtil::class.java.getDeclaredField("downloadCompleteReceiver")
            .apply { isAccessible = true }.get(util) as BroadcastReceiver
        receiver.onReceive(counting, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        Thread.sleep(1000)
        val settled = lookups.get()
        // a poll would look the download up again five seconds on
        Thread.sleep(5000)
        assertEquals(settled, lookups.get())
    }
}
