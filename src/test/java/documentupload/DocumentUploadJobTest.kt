package documentupload

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import analytics2.AttributeKey
import analytics2.PageNavigator
import analytics2.SectionEvents
import analytics2.SectionNavigator
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.console.AppDriver
import app.container.registerInstance
import app.content.ContentFeatureConfig
import app.content.ContentSourceConfig
import app.di.AppModule
import app.logging3.FanOutLogger
import com.solberia.document.upload.ui.DocumentUploadIntroActivity
import com.solberia.hybrid.foundation.BasePlugin
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.solberia.network.NetworkFoundation
import featureflags.LruMemoryCache
import java.io.File
import java.time.Duration
import java.util.Locale
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.ContentServer
import servers.vault.DocumentVaultServer

/**
 * Job: FTJalteNor.launchDigitalDoc opens the document list, texts and types from the content service; after a type
 * and its subtype are chosen, the files picked and a photo taken are validated, uploaded (the first alone, the rest
 * with the topic it opened), one is removed from the vault, and Submit resolves the call with the topic and item
 * codes. Cancel and Back resolve with their states.
 *
 * The start-up pieces that the foundation plugins will register (network config, content feature, analytics) are
 * registered here, the network pointed at the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentUploadJobTest {

    companion object {
        val texts = mapOf(
            "MobileNavTitle" to "Secure upload", "DocTypeTitle" to "Choose a document", "NavBarCancelButton" to "Cancel",
            "AlertMessage" to "Leave without saving?", "AlertActionYesText" to "Yes, leave", "AlertActionNoText" to "Stay",
            "UploadButton" to "Add files", "FileNamePhoto" to "Photo", "AttachFile" to "Attach a file", "TakePhoto" to "Take a photo",
            "ChoosePhoto" to "Choose a photo", "NextButton" to "Next", "SubmitButton" to "Submit", "removeButton" to "Remove",
            "NoFilesAttached" to "Add a file first",
            "FileFormatIncorrect" to "This file type is not supported", "MaxFileSizeError" to "Each file must be {fileSize} MB or less",
            "numOfDocsUploadedSingular" to "{docsAdded} file added", "numOfDocsUploadedPlural" to "{docsAdded} files added",
            "W2_docTypeName" to "Wage statement", "W2_docTypeDescription" to "Your W-2 form", "W2_docSubtypes" to "[W2C, W2O, DEFAULT]",
            "W2C_docSubTypeName" to "Corrected", "W2C_docSubTypeDescription" to "A corrected W-2",
            "W2O_docSubTypeName" to "Original", "DropDownTitle" to "Kind of form", "DefaultSelectionOption" to "Choose one",
        )
        val vault = DocumentVaultServer()
        val content = ContentServer(texts)
        val network = NetworkCoreConfig(
            "AP1", "NetBenefits", "1.0", OkHttpClient(), { "xq1" }, { true },
            overrideUrlInterceptor = { url, _ ->
                val path = "/" + url.substringAfter("https://").substringAfter('/')
                (if (path.startsWith("/ent-content-delivery")) content.baseUrl() else vault.baseUrl()) + path
            },
        )
    }

    /** The analytics page navigator that the analytics SDK will register: takes every event and keeps none. */
    private object Pages : PageNavigator, SectionNavigator, SectionEvents {
        override fun openPage(page: String, vararg data: Pair<AttributeKey, String>) = this
        override fun onSection(section: String, vararg data: Pair<AttributeKey, String>) = this
        override fun onSections(section: Array<String>, data: List<Pair<AttributeKey, String>>) = this
        override fun track(vararg data: Pair<AttributeKey, String>) {}
        override fun trackNamed(name: String, vararg data: Pair<AttributeKey, String>) {}
    }

    private fun start(): AppDriver {
        val driver = AppDriver()
        val container = LoggerSetup.container
        container.registerInstance(NetworkCoreConfig::class) { network }
        container.registerInstance(ContentFeatureConfig::class) {
            ContentFeatureConfig(
                { Locale.US }, ContentFeatureConfig.underscoreFormatter, FanOutLogger,
                { ContentSourceConfig.ContentV1(NetworkFoundation(network), emptyMap()) }, LruMemoryCache(),
            )
        }
        AppModule.onCreate(container)
        container.registerInstance(PageNavigator::class) { Pages }
        LoggerSetup.initialize()
        // What PluginRegistry.setUpAll() does for this plugin when the foundation attaches the bridge.
        (driver.bridge.getPlugin("FTJalteNor").instance as BasePlugin).setUp()
        return driver
    }

    private fun launch(driver: AppDriver, metadata: String? = "{\"plan\":\"12345\"}"): String {
        val options = JSONObject().put("docTypeCodes", JSONArray(listOf("W2"))).put("acceptedFileList", JSONArray(listOf(".pdf", ".jpeg")))
            .put("language", "en").put("productCode", "NB").put("groupCode", "G1").put("categoryCode", "TAX")
            .put("topicName", "Taxes").put("maxFileSize", 1.0).put("maxTotalFileSize", 5.0).put("metadata", metadata)
        assertNull(driver.call("FTJalteNor", "launchDigitalDoc", options, waitMs = 0))
        waitForText(driver, "Choose a document")
        assertTrue(driver.top is DocumentUploadIntroActivity)
        return driver.lastCallbackId
    }

    /** Lets [ms] pass on the main looper's clock as well, so the screens' delays and debounces run. */
    private fun pass(driver: AppDriver, ms: Long) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            driver.waitFor(20)
        }
    }

    private fun waitForText(driver: AppDriver, text: String, partly: Boolean = false) {
        val shown = { driver.texts().any { if (partly) it.contains(text) else it == text } }
        val end = System.currentTimeMillis() + 30_000
        while (!shown() && System.currentTimeMillis() < end) pass(driver, 100)
        assertTrue(driver.texts().toString(), shown())
    }

    private fun file(driver: AppDriver, name: String, size: Int): Uri =
        Uri.fromFile(File(driver.app.cacheDir, "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { 1 }) })

    @Test
    fun filesAreValidatedUploadedUnderOneTopicOneIsRemovedAndSubmitResolvesWithTheItemCodes() {
        val driver = start()
        val id = launch(driver)
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Choose a document", "Wage statement")))
        assertTrue(driver.tap("Wage statement"))
        assertTrue(driver.tap("Choose one"))
        pass(driver, 500)
        assertTrue(driver.tap("Corrected"))
        pass(driver, 500)
        assertTrue(driver.tap("Next"))
        // Next with no file shows the message, which the screen then asks to take focus.
        assertTrue(driver.tap("Next"))
        waitForText(driver, "Add a file first")
        assertTrue(driver.tap("Add files"))
        assertTrue(driver.tap("Attach a file"))
        val picker = shadowOf(driver.top).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val picked = ClipData.newRawUri("", file(driver, "a.pdf", 10))
        listOf(file(driver, "bb.pdf", 20), file(driver, "big.pdf", 2 * 1024 * 1024), file(driver, "notes.txt", 5))
            .forEach { picked.addItem(ClipData.Item(it)) }
        shadowOf(driver.top).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        waitForText(driver, "This file type is not supported")
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("This file type is not supported", "Each file must be 1.0 MB or less")))
        assertTrue(driver.tap("Remove notes.txt"))
        assertTrue(driver.tap("Remove big.pdf"))
        assertTrue(driver.tap("Add files"))
        assertTrue(driver.tap("Take a photo"))
        val camera = shadowOf(driver.top).nextStartedActivityForResult
        val photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        driver.app.contentResolver.openOutputStream(photo)!!.use { it.write(ByteArray(30) { 2 }) }
        shadowOf(driver.top).receiveResult(camera.intent, Activity.RESULT_OK, null)
        waitForText(driver, "Remove Photo-", partly = true)
        assertTrue(driver.tap("Next"))
        waitForText(driver, "3 files added")
        // The smallest file goes first and alone; the others name the topic it opened.
        val (first, second, third) = vault.files.values.toList().takeLast(3)
        assertEquals(listOf("a.pdf", "bb.pdf"), listOf(first.fileName, second.fileName))
        assertTrue(third.fileName.startsWith("Photo-") && third.fileName.endsWith(".jpeg"))
        assertFalse(vault.uploadRequests.takeLast(3)[0].containsKey("topiccode"))
        val topic = first.topicCode
        assertEquals(listOf(topic, topic), listOf(second.fields["topiccode"], third.fields["topiccode"]))
        assertEquals("W2C", second.fields["docsubtype"])

        assertTrue(driver.tap("Wage statement"))
        assertTrue(driver.tap("Next"))
        assertTrue(driver.tap("Remove a.pdf"))
        pass(driver, 1000)
        assertTrue(vault.files.values.none { it.fileName == "a.pdf" && it.topicCode == topic })
        driver.back()
        driver.back()
        assertTrue(driver.tap("Submit"))
        val value = driver.answer(id)!!.getJSONObject("data").getJSONObject("value")
        assertEquals("SUCCESS", value.getString("responseCode"))
        assertEquals(topic, value.getString("topicCode"))
        val bb = vault.files.values.single { it.fileName == "bb.pdf" && it.topicCode == topic }
        assertEquals(listOf(bb.itemCode, third.itemCode), List(2) { value.getJSONArray("itemCodes").getString(it) })
        assertFalse(driver.top is DocumentUploadIntroActivity)
    }

    @Test
    fun aLaunchWithoutMetadataOpensTheDocumentList() {
        val driver = start()
        launch(driver, metadata = null)
        assertTrue(driver.texts().toString(), driver.texts().contains("Wage statement"))
    }

    @Test
    fun cancelAndBackResolveAsCancelled() {
        val driver = start()
        var id = launch(driver)
        assertTrue(driver.tap("Cancel"))
        assertTrue(driver.tap("Yes, leave"))
        var value = driver.answer(id)!!.getJSONObject("data").getJSONObject("value")
        assertEquals("CANCELLED", value.getString("responseCode"))
        assertEquals("EXIT_WITHOUT_ERROR_CANCEL_BUTTON", value.getJSONObject("jalteNorResponse").getString("status"))
        assertFalse(driver.top is DocumentUploadIntroActivity)

        id = launch(driver)
        driver.back()
        value = driver.answer(id)!!.getJSONObject("data").getJSONObject("value")
        assertEquals("CANCELLED", value.getString("responseCode"))
        assertFalse(driver.top is DocumentUploadIntroActivity)
    }
}
