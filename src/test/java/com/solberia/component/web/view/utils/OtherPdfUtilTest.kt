package com.solberia.component.web.view.utils

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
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
}
