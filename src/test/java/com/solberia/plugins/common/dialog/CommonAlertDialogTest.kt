package com.solberia.plugins.common.dialog

import android.content.Intent
import app.console.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonAlertDialogTest {
    @Test
    fun theDialogShowsItsTextsAndReportsTheAnswer() {
        val driver = AppDriver()
        val answers = mutableListOf<Boolean>()
        AlertDialogActivity.registerResultListener { answers.add(it) }
        driver.app.startActivity(Intent(driver.app, AlertDialogActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("dialogTitle", "Heads up")
            .putExtra("dialogMessage", "Your session is about to end.")
            .putExtra("dialogButtonText", "Got it"))
        driver.settle()
        assertTrue(driver.texts().containsAll(listOf("Heads up", "Your session is about to end.", "Got it")))
        assertTrue(driver.tap("Got it"))
        assertEquals(listOf(true), answers)
        assertTrue(driver.top !is AlertDialogActivity)
    }
}
