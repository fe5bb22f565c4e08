package app.test

import app.console.AppDriver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.EchoServer

@RunWith(RobolectricTestRunner::class)
class HttpAndTogglePluginsTest {
    private val driver = AppDriver().apply { call("HybridFoundation", "initialize", waitMs = 10000) }
    private val server = EchoServer()

    @After
    fun stop() = server.close()

    private fun call(plugin: String, method: String, json: String) = driver.call(plugin, method, JSONObject(json), 8000)!!

    @Test
    fun httpCallsReachTheServerAndAnswerWithStatusHeadersUrlAndData() {
        val get = call("FTHttp", "get", """{"url":"${server.baseUrl()}/items?x=1","params":{"y":"2"},"headers":{"X-Trace":"t1"}}""")
        assertTrue(get.toString(), get.getBoolean("success"))
        val answer = get.getJSONObject("data")
        assertEquals(200, answer.getInt("status"))
        assertEquals("${server.baseUrl()}/items?x=1&y=2", answer.getString("url"))
        val echo = answer.getJSONObject("data")
        assertEquals("GET" to "t1", echo.getString("method") to echo.getJSONObject("headers").getString("x-trace"))

        for (method in listOf("post", "put", "patch")) {
            val data = call("FTHttp", method, """{"url":"${server.baseUrl()}/a","data":{"n":1},"headers":{"Content-Type":"application/json"}}""")
                .getJSONObject("data").getJSONObject("data")
            assertEquals(method.uppercase() to """{"n":1}""", data.getString("method") to data.getString("body"))
        }
        val delete = call("FTHttp", "request", """{"method":"delete","url":"${server.baseUrl()}/a"}""")
        assertEquals("DELETE", delete.getJSONObject("data").getJSONObject("data").getString("method"))

        // An error status rejects with the response built for it: its status and the server's error body.
        val missing = call("FTHttp", "get", """{"url":"${server.baseUrl()}/a?status=404"}""")
        assertFalse(missing.getBoolean("success"))
        val rejected = JSONObject(missing.getJSONObject("error").getString("message"))
        assertEquals(404 to "GET", rejected.getInt("status") to JSONObject(rejected.getString("error")).getString("method"))
        val unreachable = call("FTHttp", "get", """{"url":"http://127.0.0.1:1/a"}""")
        assertEquals("Error", unreachable.getJSONObject("error").getString("message"))
    }

    @Test
    fun anUploadWhoseContentTypeHeaderIsLowercaseGoesOutWithItsBoundary() {
        val part = """[{"value":"aGk=","key":"file","fileName":"a.txt","contentType":"text/plain"}]"""
        val upload = call("FTHttp", "post", """{"url":"${server.baseUrl()}/up","data":$part,"headers":{"content-type":"multipart/form-data"}}""")
        val echo = upload.getJSONObject("data").getJSONObject("data")
        assertTrue(echo.toString(), echo.getJSONObject("headers").getString("content-type").startsWith("multipart/form-data; boundary="))
    }

    @Test
    fun flagsComeFromTheMobileKeysFlagsAndUnknownFlagsGiveTheDefault() {
        assertTrue(call("FTFeatureToggle", "initialize", "{}").getBoolean("success"))
        assertTrue(call("FTFeatureToggle", "isInitialized", "{}").getBoolean("success"))
        fun flag(json: String) = call("FTFeatureToggle", "getFlagValue", json).getJSONObject("data").get("flagValue")
        assertEquals(true, flag("""{"name":"Android-API-PersonalInfo-REST","defaultValue":false}"""))
        assertEquals("light", flag("""{"name":"web-theme","defaultValue":"dark"}"""))
        assertEquals("dark", flag("""{"name":"no-such-flag","defaultValue":"dark"}"""))
        val update = """{"contextKey":"user-1","isAnonymous":false,"attributes":[{"plan":"gold"}]}"""
        assertTrue(call("FTFeatureToggle", "updateContext", update).getBoolean("success"))
        assertFalse(call("FTFeatureToggle", "updateContext", """{"isAnonymous":false}""").getBoolean("success"))
    }
}
