package com.solberia.wi.activity

import android.content.Context
import app.console.AppDriver
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsAndARegisteredPluginAnswersThroughTheBridge() {
        val driver = AppDriver()
        assertTrue(driver.app is NetbenefitsApplication)
        assertTrue(driver.top is MainActivity)
        val answer = driver.call("BranchDeepLinks", "getStandardEvents")!!
        assertTrue(answer.toString(), answer.getBoolean("success"))
        assertTrue(answer.getJSONObject("data").getJSONArray("branch_standard_events").length() > 0)

        val unknown = driver.call("NoSuchPlugin", "anything")!!
        assertFalse(unknown.getBoolean("success"))
        assertTrue(unknown.getJSONObject("error").getString("message").contains("NoSuchPlugin"))
    }

    @Test
    fun preferencesMoveToTheNewFileOnceAndOnlyItsFiveTypes() {
        val app = NetbenefitsApplication()
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val old = context.getSharedPreferences("com.solberia.wi.activity_preferences", Context.MODE_PRIVATE)
        old.edit().putString("s", "v").putInt("i", 1).putBoolean("b", true).putFloat("f", 2f).putLong("l", 3L)
            .putStringSet("set", setOf("x")).commit()
        val new = context.getSharedPreferences("nbm_preferences", Context.MODE_PRIVATE)
        new.edit().clear().commit()
        app.migratePreferences(context)
        assertEquals(setOf("s", "i", "b", "f", "l"), new.all.keys)
        old.edit().putString("s", "changed").commit()
        app.migratePreferences(context)
        assertEquals("v", new.getString("s", null))
    }

    @Test
    fun cachedDocumentsAndImagesAreDeletedAndTheRestKept() {
        val dir = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "nested").apply { mkdirs() }
        val kept = listOf(File(dir, "a.txt"), File(dir, "b.PDF"))
        val gone = listOf(File(dir, "c.pdf"), File(dir, "d.jpg"), File(dir.parentFile, "e.png"))
        (kept + gone).forEach { it.writeText("x") }
        NetbenefitsApplication().deleteCachedFiles(dir.parentFile)
        assertTrue(kept.all { it.exists() })
        assertTrue(gone.none { it.exists() })
        assertTrue(dir.isDirectory)
    }
}
