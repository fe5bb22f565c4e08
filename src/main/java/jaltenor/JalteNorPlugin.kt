/*
 * Connects a Capacitor bridge to the document upload module. initialize stores the bridge and
 * wires dependencies in order: a DataStoreProvider in the shared container, a NetworkClient built
 * from the NetworkCoreConfig in LoggerSetup's container, then an ApiClient and
 * DocumentUploadModule.onCreate on that container. buildInputParameters turns plugin call
 * arguments into an InputParametersConfig with fallbacks for missing values, and sendResult turns
 * a DigitalDocResult back into a resolved or rejected call. bridge and container are process-wide
 * state, so a second initialize repeats the wiring.
 */
package jaltenor

import android.content.Context
import app.container.Container
import app.container.TypeKey
import app.container.getSharedContainer
import app.datastore.DataStoreProvider
import app.logging3.FanOutLogger
import app.session3.DocumentUploadParams
import app.session3.ScopedSession
import com.solberia.document.upload.data.DigitalDocResult
import com.solberia.document.upload.data.JalteNorResponse
import com.solberia.document.upload.data.InputParametersConfig
import com.solberia.document.upload.data.UploadedVaultFile
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkClient
import com.solberia.network.NetworkCoreConfig
import com.getcapacitor.Bridge
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.google.gson.Gson
import sydano.JalteNorErrorCode
import documentupload.ApiClient
import documentupload.DocumentUploadModule
import org.json.JSONException

/**
 * Holds state for the whole process: initialize must run first, because createDataStoreProvider reads
 * bridge.
 */
object JalteNorPlugin {

    /**
     * Both are lateinit, so reading either before initialize has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bridge: Bridge
    lateinit var container: Container


    // Registers a DataStoreProvider in the shared container unless one is already there.
    private fun registerDataStoreProvider() {

        // A null from getOrLog hits the elvis throw, so the catch is the path that registers a
        // provider; any other Throwable from the lookup also lands there.
        try {
            getSharedContainer().getOrLog(TypeKey(DataStoreProvider::class)) {
            } ?: throw IllegalArgumentException(
                "There is no instance of ${DataStoreProvider::class.qualifiedName} added in the container",
            )

        } catch (e: Throwable) {

            getSharedContainer().getOrCreate(
                TypeKey(DataStoreProvider::class),
                { },
                { createDataStoreProvider(this) },
            )
        }

    }

    private fun createDataStoreProvider(container: Container): DataStoreProvider {
        // Using the application context keeps the provider from holding the bridge's own, possibly
        // shorter-lived, context.
        val appContext: Context = bridge.context.applicationContext

        return DataStoreProvider(
            appContext,
            FanOutLogger
        ) {
            ""
        }
    }


    private fun initDependencies() {


        // Reassigns container on every initialize call. registerDataStoreProvider uses the shared
        // container, not this one.
        container = LoggerSetup.container
        registerDataStoreProvider()

        // A missing NetworkCoreConfig throws out of initialize after the DataStoreProvider step
        // has already run.
        val networkCoreConfig: NetworkCoreConfig =
            container.getOrLog(TypeKey(NetworkCoreConfig::class)) {}
                ?: throw IllegalArgumentException(
                    "There is no instance of ${NetworkCoreConfig::class.qualifiedName} added in the container",
                )

        val networkClient = NetworkClient(networkCoreConfig)

        // One ScopedSession is built per initDependencies call; the ApiClient factory below
        // captures it, and createApiClient reads only its analytics.
        val scopedSession: ScopedSession =
            ScopedSession(DocumentUploadParams(networkClient))

        container.getOrCreate(
            TypeKey(ApiClient::class), { },
            { createApiClient(scopedSession, this) }
        )

        // Runs last, after ApiClient has been registered in the same container passed here.
        DocumentUploadModule.onCreate(container)

    }

    private fun createApiClient(
        scopedSession: ScopedSession,
        container: Container
    ): ApiClient {
        return ApiClient(
            scopedSession.analytics
        )
    }


    /**
     * A null array gives an empty list; an element whose getString throws is logged and dropped,
     * so for three elements where the second fails the result holds two and the third moves down
     * to index 1.
     */
    private fun toStringList(jsArray: JSArray?): ArrayList<String> {
        val arrayList: ArrayList<String> = arrayListOf<String>()
        var i = 0
        jsArray?.let { array ->
            val length = array.length()
            while (i < length) {
                try {
                    arrayList.add(array.getString(i))
                } catch (e: JSONException) {
                    FanOutLogger.recordException(
                        e, mapOf(
                            "errorCode" to
                                    JalteNorErrorCode.FT_DIGITAL_DOCS_JSON_EXCEPTION.code

                        )
                    )
                }
                // Incrementing outside the try keeps a failing element from being retried forever.
                i++
            }
        }
        return arrayList
    }

    /**
     * Resolves with {value: {responseCode, ...}}; topicCode and jalteNorResponse appear only when
     * the intent carries a jalteNorResponse extra, and itemCodes only when that response lists at
     * least one file, e.g. files with item codes A and B give itemCodes [A, B].
     */
    fun sendResult(call: PluginCall, result: DigitalDocResult) {
        try {
            val valueWrapper = JSObject()
            val jsonObject = JSObject()

            val jalteNorResponse: JalteNorResponse? =
                result.intent.getParcelableExtra("jalteNorResponse")

            jsonObject.put("responseCode", result.resultState)

            jalteNorResponse?.let { response ->
                val vaultFiles: List<UploadedVaultFile>? = response.files
                jsonObject.put("topicCode", response.topicCode)

                // The Gson output is reparsed into a JSObject so the whole response nests as an
                // object rather than a string; a parse failure throws JSONException and rejects
                // the call.
                val jsonResponse: String = Gson().toJson(response)
                jsonObject.put("jalteNorResponse", JSObject(jsonResponse))

                val itemCodeArray = ArrayList<String>()
                vaultFiles?.forEach { vaultFile ->
                    itemCodeArray.add(vaultFile.itemCode)
                }

                if (itemCodeArray.isNotEmpty()) {
                    jsonObject.put("itemCodes", JSArray(itemCodeArray))
                }
            }

            valueWrapper.put("value", jsonObject)

            call.resolve(valueWrapper)
        } catch (e: JSONException) {
            FanOutLogger.recordException(
                e, mapOf(
                    "errorCode" to JalteNorErrorCode.FT_DIGITAL_DOCS_JSON_EXCEPTION.code
                )
            )
            call.reject("Failed to parse response", e)
        } catch (e: Exception) {
            FanOutLogger.recordException(
                e, mapOf(
                    "errorCode" to JalteNorErrorCode.FT_DIGITAL_DOCS_RESPONSE_EXCEPTION.code
                )
            )
            call.reject("An unexpected error occurred", e)
        }
    }

    fun initialize(bridge: Bridge) {
        JalteNorPlugin.bridge = bridge
        initDependencies()
    }

    /**
     * Missing or blank strings become empty strings and missing arrays become empty lists; missing
     * numbers default to 20.0 for both size limits, 1.0 for compressionMinFileSize and 0.0 for
     * compressionRatio, and a missing isCompressionRequested defaults to false.
     */
    fun buildInputParameters(call: PluginCall): InputParametersConfig {
        val docTypeCodeArray: JSArray? =
            call.getArray("docTypeCodes")
        val acceptedFileArray: JSArray? =
            call.getArray("acceptedFileList")
        val docTypeCodes: List<String> =
            docTypeCodeArray?.let { toStringList(docTypeCodeArray) } ?: emptyList()
        val acceptedFileList: List<String> =
            acceptedFileArray?.let { toStringList(acceptedFileArray) } ?: emptyList()

        val language: String = call.getString("language")
            ?.takeIf { it.isNotBlank() }
            ?: ""

        val productCode: String =
            call.getString("productCode")
                ?.takeIf { it.isNotBlank() }
                ?: ""
        val groupCode: String =
            call.getString("groupCode")
                ?.takeIf { it.isNotBlank() }
                ?: ""
        val categoryCode: String =
            call.getString("categoryCode")
                ?.takeIf { it.isNotBlank() }
                ?: ""
        val topicName: String =
            call.getString("topicName")
                ?.takeIf { it.isNotBlank() }
                ?: ""
        var maxFileSize: Double =
            call.getDouble("maxFileSize") ?: 20.0
        val maxTotalFileSize: Double =
            call.getDouble("maxTotalFileSize") ?: 20.0
        // Arguments are positional, so reordering them silently swaps same-typed fields such as
        // the String codes.
        val inputParametersConfig = InputParametersConfig(
            docTypeCodes,
            language,
            productCode,
            groupCode,
            categoryCode,
            topicName,
            null,
            acceptedFileList,
            maxFileSize,
            maxTotalFileSize,
            call.getString("metadata")
                ?.takeIf { it.isNotBlank() }
                ?: "",
            call.getBoolean("isCompressionRequested")
                ?: false,
            call.getDouble("compressionMinFileSize") ?: 1.0,
            call.getDouble("compressionRatio") ?: 0.0,

        )
        return inputParametersConfig

    }
}
