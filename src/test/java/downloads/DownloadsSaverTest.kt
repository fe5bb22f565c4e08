package downloads

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Saving base64 content to the Downloads collection. */
@RunWith(RobolectricTestRunner::class)
class DownloadsSaverTest {

    @Test
    fun anImageIsRecordedWithItsOwnType() {
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        var saved: Uri? = null
        val content = "image/png;base64," + Base64.encodeToString(byteArrayOf(1, 2, 3), Base64.DEFAULT)
        resolver.saveBase64ToDownloads(content, "photo.png", "image/png", {}, { saved = it }, { throw it })
        assertNotNull(saved)
        assertEquals("image/png", shadowOf(resolver).insertStatements.single().contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }
}
