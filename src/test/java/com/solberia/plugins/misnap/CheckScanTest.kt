package com.solberia.plugins.misnap

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import app.console.AppDriver
import com.getcapacitor.Bridge
import com.getcapacitor.JSObject
import com.getcapacitor.MessageHandler
import com.getcapacitor.PluginCall
import com.lanlazo.misnap.workflow.MiSnapWorkflowActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckScanTest {

    @Test
    fun takeSnapAnswersThatTheLicenceIsInvalidAndStartsNoScan() {
        MiSnapPlugin.currentCall = null
        val driver = AppDriver()
        val answer = driver.call("Misnap", "takeSnap")!!
        assertTrue(answer.toString(), answer.getBoolean("success"))
        assertEquals("License is invalid or expired",
            answer.getJSONObject("data").getJSONObject("error").getString("errorMessage"))
        assertTrue(driver.top !is CheckScanActivity)
        assertNull(MiSnapPlugin.currentCall)
    }

    @Test
    fun aScanStartedWithALicenceReturnsTheFrontThenTheBackImage() {
        val driver = AppDriver()
        val field = Bridge::class.java.getDeclaredField("msgHandler").apply { isAccessible = true }
        MiSnapPlugin.currentCall = PluginCall(field.get(driver.bridge) as MessageHandler, "Misnap", "scan-1", "takeSnap", JSObject())
        driver.main.startActivity(Intent(driver.main, CheckScanActivity::class.java).putExtra("license", "licence"))

        val front = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3)
        val back = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 4, 5, 6)
        for (image in listOf(front, back)) {
            driver.settle()
            assertTrue(driver.top is MiSnapWorkflowActivity)
            val camera = driver.outsideIntents.removeAt(0)
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            driver.app.contentResolver.openOutputStream(output)!!.use { it.write(image) }
            shadowOf(driver.top).receiveResult(camera, Activity.RESULT_OK, null)
        }

        val data = driver.answer("scan-1")!!.getJSONObject("data")
        assertArrayEquals(front, Base64.decode(data.getString("frontCheck"), Base64.DEFAULT))
        assertArrayEquals(back, Base64.decode(data.getString("backCheck"), Base64.DEFAULT))
        assertTrue(driver.top !is CheckScanActivity)
    }
}
