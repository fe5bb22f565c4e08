package com.solberia.nbmobile.chooser

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import app.console.AppDriver
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChooserTest {
    /** Picks [file] in answer to the file picker the plugin opened, and returns the plugin's answer. */
    private fun pick(driver: AppDriver, file: File, maxUploadSize: Int, callId: String, mimeType: String = "image/jpeg"): JSONObject {
        val options = JSONObject().put("type", 2).put("mimeType", mimeType).put("maxUploadSize", maxUploadSize)
            .put("currentUplaodSize", 0.0).put("isCaptivaOFF", false)
        driver.call("Chooser", "getFile", options, 200)
        val picker = driver.outsideIntents.last()
        assertEquals(Intent.ACTION_CHOOSER, picker.action)
        val uri = FileProvider.getUriForFile(driver.app, "${driver.app.packageName}.fileprovider", file)
        shadowOf(driver.main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        val answer = driver.answer(callId, 5000)!!
        return answer.optJSONObject("data")?.getJSONArray("successResponse")?.getJSONObject(0) ?: error(answer.toString())
    }

    private fun photo(driver: AppDriver, bytes: Int): File = File(driver.app.cacheDir, "photo.jpg").apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        if (length() < bytes) appendBytes(ByteArray(bytes - length().toInt()))
    }

    @Test
    fun aPickedImageComesBackAsBase64AndOneOverTheSizeLimitIsRefused() {
        val driver = AppDriver()
        val result = pick(driver, photo(driver, 0), 10, "1")
        assertEquals("image/jpeg", result.getString("fileType"))
        assertTrue(result.getString("fileName").matches(Regex("photo_\\d\\d_\\d\\d\\.jpg")))
        assertTrue(result.getString("data").isNotEmpty())

        val tooBig = pick(driver, photo(driver, 2 * 1024 * 1024 + 10_000), 2, "2")
        assertEquals(401, tooBig.getInt("code"))
        assertEquals("File size error", tooBig.getString("error"))
    }

    @Test
    fun anImagePickedWhereAnyTypeIsAllowedComesBack() {
        val driver = AppDriver()
        val result = pick(driver, photo(driver, 0), 10, "1", mimeType = "*/*")
        assertEquals("image/jpeg", result.getString("fileType"))
        assertTrue(result.toString(), result.getString("data").isNotEmpty())
    }
}
