/*
 * Hosts the document upload flow: reads an optional InputParametersConfig from the launching
 * intent, builds a Compose navigation graph of doc list, document selector and upload screens, and
 * routes every screen's close callback into handleIntent. Each upload setting is resolved the same
 * way: the view model's exposedDocumentUploadModel wins when it holds a value, otherwise the
 * intent config is used, otherwise a fixed default. handleIntent clears temporary caches on the IO
 * dispatcher and hands the result to DocumentUploadLauncher. Separately, any emission on
 * DocumentUploadLauncher.unitFlow finishes the activity, so the launcher can close the flow from
 * outside.
 */
package com.solberia.document.upload.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.solberia.android.delegates.BaseActivity
import com.solberia.document.upload.data.ApiParameters
import com.solberia.document.upload.data.CompressionConfig
import com.solberia.document.upload.data.JalteNorResultState
import com.solberia.document.upload.data.DocListScreenConfig
import com.solberia.document.upload.data.DocUploadScreenParameters
import com.solberia.document.upload.data.FilesDataConfig
import com.solberia.document.upload.data.InputParametersConfig
import com.solberia.document.upload.data.MetaData
import com.solberia.document.upload.data.ViewModelParameters
import com.solberia.document.upload.util.CacheCleaner
import com.solberia.document.upload.util.ScreenRoute
import com.solberia.document.upload.util.UserPreferences
import com.solberia.document.upload.util.maskFormData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.di.AppModule
import documentupload.DocumentUploadLauncher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.theme2.FDSTheme
import app.document.upload.DocumentUploadViewModel
import app.document.upload.UploadScreenTracker

/**
 * This is the host activity for the entire Digital Document Upload flow. It sets the Compose
 * content, collects the input parameters from the launching [Intent], and delegates to the
 * internal navigation graph for showing the doc list, document selector and upload screens.
 */
class DocumentUploadIntroActivity : BaseActivity() {
    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance of this activity; each
         * onCreate replaces it, and reading it before the first onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var preferences: UserPreferences
    }

    /**
     * Activity lifecycle callback. Initialises preferences, launches the availability check,
     * finishes the activity when the launcher signals it, and sets the Compose content tree
     * that hosts the application's navigation graph.
     *
     * @param savedInstanceState Optional previously saved UI state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = UserPreferences(this@DocumentUploadIntroActivity)
        // Runs only on first creation. A recreated activity (for example after rotation) has a
        // non-null bundle and skips a second cache clearing.
        if (savedInstanceState == null) {
            lifecycleScope.launch { DocumentUploadLauncher.clearCaches(applicationContext) }
        }
        // The collector lives as long as lifecycleScope, which is cancelled when the activity is
        // destroyed, and every Unit emitted while it runs calls finish().
        lifecycleScope.launch {
            DocumentUploadLauncher
                .unitFlow
                .collect(
                    object : FlowCollector<Unit> {
                        override suspend fun emit(value: Unit) {
                            finish()
                        }
                    },
                )
        }
        setContent {
            FDSTheme {
                // API 33 and above use the typed overload, older versions the deprecated one; a
                // missing intent or extra yields null, and every setting below then falls back to
                // its default.
                val inputParameters: InputParametersConfig? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.getParcelableExtra("inputParametersConfig", InputParametersConfig::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent?.getParcelableExtra("inputParametersConfig")
                }

                val navHostController: NavHostController = rememberNavController()
                // remember(this) keeps one lambda for this activity instance across
                // recompositions, so the NavHost gets a stable callback; it calls handleIntent
                // with the default Dispatchers.IO.
                val onClose: (Intent?) -> Unit = remember(this) { { intent -> handleIntent(intent) } }
                DigitalDocumentUploadNavHost(navHostController, inputParameters, onClose)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("SuspiciousIndentation")
    /**
     * Builds and hosts the [NavHost] that defines the document upload routes: doc list,
     * document selector and document upload. The upload settings are taken from the view model's
     * data when present, otherwise from [config].
     */
    @Composable
    fun DigitalDocumentUploadNavHost(
        navController: NavHostController,
        config: InputParametersConfig?,
        onClose: (Intent?) -> Unit,
    ) {
        // collectAsStateWithLifecycle makes a locale change recompose this function with the new
        // language code.
        val language: String =
            AppModule.contentFeature
                .localeStore
                .localeFlow
                .collectAsStateWithLifecycle()
                .value
                .language
        // Keying by language gives each language its own view model instance, so switching from
        // "en" to "fr" yields a fresh DocumentUploadViewModel instead of reusing the "en" one.
        val documentTypeViewModel: DocumentUploadViewModel = viewModel(key = language)
        val uploadScreenTracker: UploadScreenTracker = viewModel()
        // The three compression values are read once per composition of this function and passed
        // into the graph builder as plain values, not as state.
        val isCompressionRequested = extractIsCompressionRequestedIntentExtra(documentTypeViewModel, config)
        val compressionMinFileSize = extractCompressionMinFileSizeIntentExtra(documentTypeViewModel, config)
        val compressionRatio = extractCompressionRatioIntentExtra(documentTypeViewModel, config)
        val kDocumentListRoute = ScreenRoute.DocumentListRoute.route
        NavHost(
            navController = navController,
            startDestination = kDocumentListRoute,
            builder = { buildNavGraph(documentTypeViewModel, navController, onClose, uploadScreenTracker, isCompressionRequested, compressionMinFileSize, compressionRatio, config) },
        )
    }

    /**
     * Clears the temporary PDF cache directories and forwards the result back to the host app.
     * A `null` intent finishes the activity; a cancel or back action clears all caches and
     * delivers [JalteNorResultState.CANCELLED]; otherwise [JalteNorResultState.SUCCESS]
     * is delivered.
     *
     * @param intent The result intent, or `null`.
     * @param ioDispatcher Dispatcher used for cache-clearing work.
     */
    fun handleIntent(
        intent: Intent?,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    ) {
        // The two cleanups run in order inside one coroutine, but the coroutine is not awaited, so
        // the result handling below runs alongside it; this happens for every call, including a
        // null intent.
        lifecycleScope.launch(ioDispatcher) {
            clearCacheDirectory(
                "tempPdfThumbnailDir",
                "docs_ClearCache_PdfThumbnailDir_error",
                "cache for PDF thumbnail directory is not cleared",
            )
            clearCacheDirectory(
                "tempPdfPagesDir",
                "docs_ClearCache_PdfPagesDir_error",
                "Cache for  PDF pages directory is not cleared",
            )
        }
        // A missing extra or a null intent counts as false for both flags.
        val cancelFlag = intent?.getBooleanExtra("isCancelButtonClicked", false) ?: false
        val backFlag = intent?.getBooleanExtra("isBackButtonClicked", false) ?: false

        // Branches in order: a null intent only finishes; an intent with isCancelButtonClicked or
        // isBackButtonClicked set to true clears all caches, delivers CANCELLED and finishes; any
        // other intent delivers SUCCESS, and this branch itself does not call finish().
        if (intent == null) {
            finish()
        } else if (cancelFlag || backFlag) {
            // clearAllCaches is launched without waiting, so it may still be running when the
            // result is delivered.
            lifecycleScope.launch(ioDispatcher) {
                CacheCleaner(this@DocumentUploadIntroActivity).clearAllCaches()
            }
            DocumentUploadLauncher.deliverResultAndFinish(
                this@DocumentUploadIntroActivity,
                intent,
                JalteNorResultState.CANCELLED,
            )
        } else {
            DocumentUploadLauncher.deliverResult(intent, JalteNorResultState.SUCCESS)
        }
    }

    /**
     * A non-null model is used whole, even for this one field; config is read only when the model
     * is null, and false applies when config is null too.
     */
    @Composable
    private fun extractIsCompressionRequestedIntentExtra(documentTypeViewModel: DocumentUploadViewModel, config: InputParametersConfig?): Boolean {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value != null) {
            value.isCompressionRequested
        } else {
            config?.isCompressionRequested ?: false
        }
    }

    /**
     * Same resolution order as isCompressionRequested, with 1.0 as the fallback when both model
     * and config are missing.
     */
    @Composable
    private fun extractCompressionMinFileSizeIntentExtra(documentTypeViewModel: DocumentUploadViewModel, config: InputParametersConfig?): Double {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value != null) {
            value.compressionMinFileSize
        } else {
            config?.compressionMinFileSize ?: 1.0
        }
    }

    /**
     * Same resolution order, falling back to 50.0.
     */
    @Composable
    private fun extractCompressionRatioIntentExtra(documentTypeViewModel: DocumentUploadViewModel, config: InputParametersConfig?): Double {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value != null) {
            value.compressionRatio
        } else {
            config?.compressionRatio ?: 50.0
        }
    }

    /**
     * Unlike the helpers above, this checks the field itself rather than the whole model. The
     * fallback strips the list's brackets, so listOf("pdf", "jpg") becomes "[pdf, jpg]" and then
     * "pdf, jpg".
     */
    @Composable
    private fun extractAcceptedFileTypesIntentExtra(documentTypeViewModel: DocumentUploadViewModel, config: InputParametersConfig?): String {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value?.acceptedFileTypes != null) {
            value.acceptedFileTypes
        } else {
            config?.acceptedFilesList.toString().removeSurrounding("[", "]")
        }
    }

    /**
     * Per-file size limit, resolved model first, then config, then 20.0.
     */
    @Composable
    private fun extractFileSizeIntentExtra(documentTypeViewModel: DocumentUploadViewModel, config: InputParametersConfig?): Double {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value != null) {
            value.individualFileSize
        } else {
            config?.individualFileSize ?: 20.0
        }
    }

    /**
     * Total size limit across files, resolved model first, then config, then 20.0.
     */
    @Composable
    private fun extractTotalFileSizeIntentExtra(documentTypeViewModel: DocumentUploadViewModel, config: InputParametersConfig?): Double {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value != null) {
            value.totalFileSize
        } else {
            config?.totalFileSize ?: 20.0
        }
    }

    /**
     * It is called only when the model's apiParameters is null: with a null model it returns the
     * config value, and with a non-null model the first term is null and the elvis returns the
     * config value as well.
     */
    private fun resolveTopicCode(documentTypeViewModel: DocumentUploadViewModel, inputParametersConfig: InputParametersConfig?): String? {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value != null) {
            value.apiParameters?.topicCode ?: inputParametersConfig?.topicCode
        } else {
            inputParametersConfig?.topicCode
        }
    }

    @Composable
    private fun extractApiParamIntentExtra(documentTypeViewModel: DocumentUploadViewModel, config: InputParametersConfig?): ApiParameters? {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value?.apiParameters != null) {
            value.apiParameters
        } else {
            val productCode = config?.productCode
            val groupCode = config?.groupCode
            val categoryCode = config?.categoryCode
            val topicName = config?.topicName
            val topicCode = resolveTopicCode(documentTypeViewModel, config)
            val type = object : TypeToken<Map<String, String>>() {}.type
            // metadataMap is parsed as a JSON object of string keys to string values. A missing, empty
            // or malformed one gives an empty map.
            val incomingMetadata: Map<String, String> =
                runCatching { Gson().fromJson<Map<String, String>?>(config?.metadataMap, type) }.getOrNull().orEmpty()
            // Only the masked copy is written to the log; the unmasked incomingMetadata is what
            // goes into MetaData below. Because this runs during composition, each recomposition
            // of this branch logs again.
            val maskData = maskFormData(incomingMetadata)
            ErrorReporter.logError(
                throwable = FileValidators.createThrowable(),
                errorCode = "Metadata",
                errorMessage = "Incoming Metadata:$maskData",
                logLevel = "INFO",
            )
            val data = MetaData(formData = incomingMetadata)
            ApiParameters(
                groupsCode = groupCode,
                categoryCode = categoryCode,
                topicName = topicName,
                productCode = productCode,
                metadata = data,
                topicCode = topicCode,
            )
        }
    }

    @Composable
    private fun extractDocTypeCodesIntentExtra(documentTypeViewModel: DocumentUploadViewModel, config: InputParametersConfig?): List<String>? {
        val value = documentTypeViewModel.exposedDocumentUploadModel.value
        return if (value?.docTypeCodesList != null) {
            value.docTypeCodesList
        } else {
            config?.docTypeList
        }
    }

    /**
     * Registers the three routes. Each query argument defaults to "" or 0 when absent, and the
     * selector and upload routes look up their document type by matching docTypeValue against
     * documentTypeCode.
     */
    private fun NavGraphBuilder.buildNavGraph(
        documentTypeViewModel: DocumentUploadViewModel,
        navController: NavHostController,
        onClose: (Intent?) -> Unit,
        uploadScreenTracker: UploadScreenTracker,
        isCompressionRequested: Boolean,
        compressionMinFileSize: Double,
        compressionRatio: Double,
        config: InputParametersConfig?,
    ) {
        // An absent docTypeValue becomes "", so the lookup finds no match unless a
        // documentTypeCode equals ""; a null list or no match passes null data to the selector.
        composable(
            "${ScreenRoute.DocumentSelectorRoute.route}?docTypeValue={docTypeValue}",
            listOf(
                navArgument(
                    "docTypeValue",
                    ) {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) { backStackEntry ->
            val data =
                documentTypeViewModel.exposedDocumentUploadModel.value
                    ?.documentTypeListData
                    ?.firstOrNull { it.documentTypeCode.equals(backStackEntry.arguments?.getString("docTypeValue")) }
                // renderDocumentSelector is an extension on the nav controller, so the selector
                // can navigate from its own callbacks; the label content is read from the model on
                // each composition.
                navController.renderDocumentSelector(
                    data = data,
                    docLabelString = documentTypeViewModel.exposedDocumentUploadModel.value?.content,
                    documentTypeViewModel = documentTypeViewModel,
                    onClose = onClose,
                    uploadScreenTracker = uploadScreenTracker,
                )
        }
        composable(
            "${ScreenRoute.DocumentUploadRoute.route}?docTypeValue={docTypeValue}&selectedOptionInBottomSheet={selectedOptionInBottomSheet}",
            listOf(
                navArgument(
                    "docTypeValue",
                    ) {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument(
                    "selectedOptionInBottomSheet",
                    ) {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) { backStackEntry ->
            val model = documentTypeViewModel.exposedDocumentUploadModel.value
            val data =
                model?.documentTypeListData?.firstOrNull { it.documentTypeCode.equals(backStackEntry.arguments?.getString("docTypeValue")) }
            // The model is read once into model so that the data lookup uses a single snapshot;
            // selectedOptionInBottomSheet arrives as "" when the caller omitted it.
            DocUploadScreen(
                docUploadScreenParameters = DocUploadScreenParameters(
                    navController = navController,
                    selectedDocumentTypeData = data,
                    selectedOptionInBottomSheet = backStackEntry.arguments?.getString("selectedOptionInBottomSheet"),
                    isCompressionRequested = isCompressionRequested,
                    compressionMinFileSize = compressionMinFileSize,
                    compressionRatio = compressionRatio,
                    documentTypeViewModel = documentTypeViewModel,
                ),
                viewModelParameters = ViewModelParameters(
                    analyticsViewModel = uploadScreenTracker,
                    onClose = onClose,
                ),
            )
        }
        // uploadedFilesCount and docTypeValue are declared with defaults 0 and "", but this
        // destination's body reads neither argument.
        composable(
            "${ScreenRoute.DocumentListRoute.route}?uploadedFilesCount={uploadedFilesCount}&docTypeValue={docTypeValue}",
            listOf(
                navArgument(
                    "uploadedFilesCount",
                    ) {
                    type = NavType.IntType
                    defaultValue = 0
                },
                navArgument(
                    "docTypeValue",
                    ) {
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) {
            // All doc list settings are resolved again on each composition of this destination, so
            // they follow the view model once its model becomes non-null.
            val apiParams = extractApiParamIntentExtra(documentTypeViewModel, config)
            val docTypeCodes = extractDocTypeCodesIntentExtra(documentTypeViewModel, config)
            val acceptedFileTypes = extractAcceptedFileTypesIntentExtra(documentTypeViewModel, config)
            val accepted = FilesDataConfig(
                acceptedFileTypes,
                extractFileSizeIntentExtra(documentTypeViewModel, config),
                extractTotalFileSizeIntentExtra(documentTypeViewModel, config),
            )
            // With no doc type codes from either the model or the config, this destination
            // composes nothing.
            if (docTypeCodes != null) {
                docListScreen(
                    screenConfig =
                        DocListScreenConfig(
                            apiParameters = apiParams,
                            filesDataConfig = accepted,
                            compressionConfig =
                                CompressionConfig(
                                    isCompressionRequested = isCompressionRequested,
                                    compressionMinFileSize = compressionMinFileSize,
                                    compressionRatio = compressionRatio,
                                ),
                        ),
                    navController = navController,
                    documentTypeViewModel = documentTypeViewModel,
                    docTypeList = docTypeCodes,
                    onClose = onClose,
                    uploadScreenTracker = uploadScreenTracker,
                )
            }
        }
    }
}
