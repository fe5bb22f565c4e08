package documentupload

import app.documentupload.DocumentUploadResponse
import app.session3.DocumentUploadParams
import app.session3.ScopedSession
import com.solberia.network.NetworkClient
import com.solberia.network.NetworkCoreConfig
import documents.analytics.SessionAnalytics
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.vault.DocumentVaultServer

@RunWith(RobolectricTestRunner::class)
class UploadClientTest {

    private fun text(value: String) = value.toRequestBody("text/plain".toMediaType())

    private fun file(name: String, bytes: ByteArray) =
        MultipartBody.Part.createFormData("file", name, bytes.toRequestBody("application/pdf".toMediaType()))

    @Test
    fun theFirstFileOpensATopicTheNextJoinsItAndAnUnknownTopicIsAnErrorWithItsDescription() {
        DocumentVaultServer().use { server ->
            val config = NetworkCoreConfig(
                "app", "app", "1", OkHttpClient(), { "xq1" }, { false },
                overrideUrlInterceptor = { url, _ ->
                    url.replace(Regex("^https://[^/]+"), server.baseUrl())
                }
            )
            val client = ApiClient(SessionAnalytics(ScopedSession(DocumentUploadParams(NetworkClient(config)))))

            val first = client.api().upload(mapOf("doctype" to text("W2")), file("a.pdf", byteArrayOf(1, 2))).execute()
            val topic = (first as DocumentUploadResponse.Success).data.topicCode!!
            val second = client.api()
                .upload(mapOf("doctype" to text("W2"), "topiccode" to text(topic)), file("b.pdf", byteArrayOf(3)))
                .execute() as DocumentUploadResponse.Success
            assertEquals(topic, second.data.topicCode)
            assertEquals(listOf("a.pdf", "b.pdf"), server.files.values.map { it.fileName })
            assertFalse(server.uploadRequests[0].containsKey("topiccode"))

            val refused = client.api()
                .upload(mapOf("topiccode" to text("NOPE")), file("c.pdf", byteArrayOf(4))).execute()
            assertEquals("No topic NOPE", (refused as DocumentUploadResponse.Error).error.description)

            client.api().deleteFile(mapOf("itemcode" to text(second.data.itemCode!!), "topiccode" to text(topic))).execute()
            assertTrue(server.files.values.none { it.fileName == "b.pdf" })
        }
    }
}
