package app.test

import app.console.AppDriver
import com.adobe.marketing.mobile.MobileCore
import com.qualtrics.digital.Qualtrics
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VendorPluginsTest {
    private val driver = AppDriver()

    private fun call(plugin: String, method: String, json: String = "{}") = driver.call(plugin, method, JSONObject(json))

    @Test
    fun adobeReceivesStatesAndActionsWithTheirContextData() {
        assertTrue(call("AdobeAnalytics", "trackState", """{"state":"home","data":{"page":"summary","count":2}}""")!!.getBoolean("success"))
        assertTrue(call("AdobeAnalytics", "trackAction", """{"action":"tap"}""")!!.getBoolean("success"))
        val (state, action) = MobileCore.hits().takeLast(2)
        assertEquals("local-analytics-app", MobileCore.appId())
        assertEquals("home", state.name)
        assertEquals(mapOf("page" to "summary", "count" to "2"), state.contextData)
        assertEquals("action" to "tap", action.type to action.name)
    }

    @Test
    fun qualtricsGetsTheProjectPropertiesAndIntercept() {
        assertFalse(call("Qualtrics", "initialize", """{"brandId":"b"}""")!!.getBoolean("success"))
        assertTrue(call("Qualtrics", "initialize", """{"brandId":"b","projectId":"p","extRefId":"x"}""")!!.getBoolean("success"))
        assertTrue(call("Qualtrics", "setProperty", """{"type":"number","key":"age","value":"42"}""")!!.getBoolean("success"))
        assertFalse(call("Qualtrics", "setProperty", """{"type":"date","key":"d","value":"1"}""")!!.getBoolean("success"))
        assertTrue(call("Qualtrics", "openQualtrics", """{"interceptId":"SI_1"}""")!!.getBoolean("success"))
        val sdk = Qualtrics.instance()
        assertEquals(listOf("b", "p", "x"), listOf(sdk.brandId(), sdk.projectId(), sdk.extRefId()))
        assertEquals(42.0, sdk.properties.get("age"))
        assertEquals("SI_1", sdk.displayedIntercepts().last())
    }

    @Test
    fun datadogAnswersAndTheAssistantServiceLeavesCallsOpen() {
        assertEquals("", call("FTDatadog", "getRUMSessionId")!!.getJSONObject("data").getString("value"))
        assertEquals("ok", call("FTDatadog", "setUser")!!.getJSONObject("data").getString("value"))
        assertNull(driver.call("VirtualAssistantService", "launchVA", JSONObject(), waitMs = 300))
    }
}
