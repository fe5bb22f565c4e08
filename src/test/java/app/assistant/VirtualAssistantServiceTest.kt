package app.assistant

import app.console.AppDriver
import org.json.JSONObject
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VirtualAssistantServiceTest {
    /** launchVA and resetVA only read "value"; as written they leave the call open. */
    @Test
    fun launchVaAndResetVaReadTheValueAndLeaveTheCallOpen() {
        val driver = AppDriver()
        assertNull(driver.call("VirtualAssistantService", "launchVA", JSONObject().put("value", "x"), waitMs = 300))
        assertNull(driver.call("VirtualAssistantService", "resetVA", JSONObject(), waitMs = 300))
    }
}
