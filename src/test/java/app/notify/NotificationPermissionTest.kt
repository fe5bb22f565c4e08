package app.notify

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import app.console.AppDriver
import com.solberia.android.activity.RequestNotificationPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest {
    private fun askToNotify(driver: AppDriver): RequestNotificationPermissionActivity {
        val helper = NotificationHelper(driver.app)
        helper.showNotification(7, helper.buildBaseNotification("Your statement is ready", "Statements"))
        driver.settle()
        val prompt = driver.top as RequestNotificationPermissionActivity
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(prompt).lastRequestedPermission.requestedPermissions.single())
        return prompt
    }

    private fun answer(driver: AppDriver, prompt: RequestNotificationPermissionActivity, granted: Boolean) {
        if (granted) shadowOf(driver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val request = shadowOf(prompt).lastRequestedPermission
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        driver.settle()
    }

    @Test
    fun theNotificationWaitsForThePermissionAndIsPostedOnceGranted() {
        val driver = AppDriver()
        val manager = driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val prompt = askToNotify(driver)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        answer(driver, prompt, granted = true)
        assertTrue(prompt.isFinishing)
        val posted = shadowOf(manager).getNotification(7)
        assertEquals("Statements", shadowOf(posted).contentTitle)
    }

    @Test
    fun aRefusalSaysNotificationsWillNotComeAndPostsNothing() {
        val driver = AppDriver()
        val manager = driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        answer(driver, askToNotify(driver), granted = false)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You will not receive notifications"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun afterARefusalTheNextNotificationAsksAgainAndIsPostedOnceGranted() {
        val driver = AppDriver()
        val manager = driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        answer(driver, askToNotify(driver), granted = false)
        shadowOf(driver.app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        answer(driver, askToNotify(driver), granted = true)
        assertEquals("Statements", shadowOf(shadowOf(manager).getNotification(7)).contentTitle)
    }
}
