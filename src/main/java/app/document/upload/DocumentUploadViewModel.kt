/*
 * Runs the document upload screen's work: it loads document data from the repository into uiState,
 * and it uploads files and deletes uploaded ones through apiClient. An upload sends the first file
 * alone so its response can supply a topic code. The remaining files are then sent one at a time
 * with that topic code attached. Each file's outcome is written onto the matching entries of
 * DocumentTypeData.files, and the overall result is published through uploadState. Retries are
 * queued under a mutex and drained by retryFailedUploads. documentUploadModel carries the topic
 * code and API parameters that every upload, retry and delete reads.
 */
package app.document.upload

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.documentupload.DocumentUploadErrorResponse
import app.documentupload.DocumentUploadFilesResponse
import app.documentupload.DocumentUploadResponse
import com.solberia.document.upload.data.ApiParameters
import com.solberia.document.upload.data.CompressionConfig
import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.DocumentUploadDataModel
import com.solberia.document.upload.data.FilesAddedToUploadList
import com.solberia.document.upload.data.FilesDataConfig
import com.solberia.document.upload.data.FilesUploadedToServer
import com.solberia.document.upload.data.NetworkRequestBody
import com.solberia.document.upload.data.UploadedFile
import com.solberia.document.upload.ui.ErrorReporter
import com.solberia.document.upload.ui.FileValidators
import com.solberia.document.upload.ui.buildNetworkRequestBodies
import com.solberia.document.upload.util.ContentMapper
import com.solberia.document.upload.util.LoadStatus
import com.solberia.document.upload.util.UserPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import documentupload.ApiClient
import documentupload.DocumentUploadModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import upload.datamodel.DocumentUploadFlow
import upload.datamodel.UploadState as DocumentUploadContentState

/**
 * Every constructor parameter has a default, so the view model can be built without arguments. The
 * dispatcher decides where each blocking network call and each upload loop runs.
 */
class DocumentUploadViewModel(
    private val apiClient: ApiClient = DocumentUploadModule.resolveCoordinator(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val repository: DocumentUploadFlow = DocumentUploadFlow(ContentMapper())
) : ViewModel() {

    /**
     * Holds everything processRetryRequest needs to rebuild one file's request body later. The
     * Context stays referenced until the queue entry is drained.
     */
    data class RetryRequest(
        val file: UploadedFile,
        val context: Context,
        val userPrefs: UserPreferences,
        val selectedDocumentTypeData: DocumentTypeData
    )

    companion object


    /**
     * This flag is true while retryFailedUploads is draining the queue, and enqueueUpload only
     * starts a drain when it is false. It is read and written outside the mutex.
     */
    private var processing = false

    /**
     * Its topicCode is written by markFileUploaded, applyTopicCode and onFirstUploadResult. The
     * same value is read whenever a part map is built, so a code set by one upload is attached to
     * later ones.
     */
    val documentUploadModel = MutableLiveData<DocumentUploadDataModel>()

    var uiState: MutableLiveData<DocumentUploadState> = MutableLiveData()

    /**
     * A read-only view of the same object as uiState, which only observeFilesData writes.
     */
    val liveUiState: LiveData<DocumentUploadState> = uiState

    /**
     * Refers to the same LiveData instance as documentUploadModel, so both names see the same
     * value.
     */
    val exposedDocumentUploadModel: MutableLiveData<DocumentUploadDataModel> = documentUploadModel

    private val mutableUploadState = MutableStateFlow<UploadState>(UploadState.EmptyState)


    /**
     * debounce(300) drops any state that is replaced within 300 ms. For example, LoadingState
     * followed at once by SuccessState(null) reaches collectors only as SuccessState. The upstream
     * stays active for 5 s after the last collector leaves, and EmptyState is the value before the
     * first emission.
     */
    val uploadState: StateFlow<UploadState> = mutableUploadState
        .debounce(300)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UploadState.EmptyState)

    //Load status per file name
    private val mutableFileStatuses = MutableStateFlow<Map<String, LoadStatus>>(emptyMap())

    /**
     * Entries are keyed by file name, so two files with the same name share one status.
     */
    val fileStatuses: StateFlow<Map<String, LoadStatus>> = mutableFileStatuses

    //Tracks whether the current session has begun
    private var started = false

    //Per-key flags for showing an error
    private val mutableShowErrors = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    /**
     * Entries are keyed by docKey and cleared by beginSession.
     */
    val showErrors: StateFlow<Map<String, Boolean>> = mutableShowErrors

    /**
     * Guards only retryQueue; the other state here is not locked.
     */
    private val mutex = Mutex()
    /**
     * Requests wait here until a drain takes a snapshot of the whole list.
     */
    private val retryQueue = mutableListOf<RetryRequest>()

    fun clearPreferences(userPrefs: UserPreferences? = null) {
        // When userPrefs is null, only the upload state is reset.
        userPrefs?.clearUploadedFiles()
        mutableUploadState.value = UploadState.EmptyState
    }

    /**
     * Sets or clears the showError flag for a given doc key.
     * @param docKey the composite key (item.docKey)
     * @param showError pass true if we want to show the error icon; false to hide it
     */
    fun setErrorVisibility(docKey: String, showError: Boolean) {
        // The map is copied and replaced because StateFlow emits only when the new value is not
        // equal to the old one. Mutating the current map in place would not notify collectors.
        val current = mutableShowErrors.value.toMutableMap()
        current[docKey] = showError
        mutableShowErrors.value = current
    }

    //Sets the load status for one file
    fun setFileStatus(fileName: String, status: LoadStatus) {
        // update reruns the lambda if another writer changed the map in between. Parallel retry
        // coroutines on the dispatcher therefore do not drop each other's entries.
        mutableFileStatuses.update { current ->
            val updated = current.toMutableMap()
            updated[fileName] = status
            updated
        }
    }

    fun setDocumentUploadModel(documentListData: DocumentUploadDataModel?) {
        // Uses the LiveData value setter, so it has to be called on the main thread.
        documentUploadModel.value = documentListData
    }

    // Returns a request-body map for one file: Content-Type is always text/plain
    fun buildRequestParts(file: FilesAddedToUploadList): Map<String, RequestBody> {
        // Each value becomes a text/plain part, and null values are dropped. For example, with no
        // apiParameters and no topicCode the map holds only "itemcode".
        return mapOf(
            "groupscode" to documentUploadModel.value?.apiParameters?.groupsCode?.toRequestBody("text/plain".toMediaType()),
            "productscode" to documentUploadModel.value?.apiParameters?.productCode?.toRequestBody("text/plain".toMediaType()),
            "itemcode" to file.itemCode.toRequestBody("text/plain".toMediaType()),
            "topiccode" to documentUploadModel.value?.topicCode?.toRequestBody("text/plain".toMediaType())
        ).filterValues { it != null }.mapValues { it.value!! }
    }

    //Asks the API vault to delete an already-uploaded doc
    private fun deleteUploadedFile(file: FilesAddedToUploadList) {
        // A file without an itemCode was never stored by the server, so there is nothing to
        // delete.
        if (file.itemCode.isNullOrEmpty()) return
        // Deletion also needs a topic code, because the part map would otherwise lack "topiccode".
        if (documentUploadModel.value?.topicCode.isNullOrEmpty()) return

        val partMap = buildRequestParts(file)

        // execute() blocks the calling thread; requestUpload calls this from the dispatcher.
        // onSuccess only means execute returned without throwing, and the response itself is not
        // inspected.
        runCatching {
            apiClient.api().deleteFile(partMap).execute()
        }.onSuccess {
            ErrorReporter.logError(
                FileValidators.createThrowable(),
                "docs_delete_file_success",
                "API Vault call to delete file was successful",
                "INFO"
            )
        }.onFailure { _ ->
            ErrorReporter.logError(
                FileValidators.createThrowable(),
                "docs_delete_file_failed",
                "API Vault call to delete file failed.",
                "ERROR"
            )
        }
    }

    /**
     * This writes into the body's mutable partMap, so the topic code stays on that body for any
     * later send.
     */
    private fun addTopicCodePart(topicCode: String, networkRequestBody: NetworkRequestBody) {
        // Convert your topicCode into a RequestBody (text/plain)
        val topicCodeBody: okhttp3.RequestBody =
            topicCode.toRequestBody("text/plain".toMediaType())

        // Inject it, overriding any existing "topiccode" part
        networkRequestBody.partMap["topiccode"] = topicCodeBody
    }

    private fun markFileFailed(
        selectedDocumentTypeData: DocumentTypeData,
        fileName: String,
        errorMsg: String
    ) {
        // Matches by name, so every file entry with that name is marked failed.
        selectedDocumentTypeData.files.forEach {
            if (it.fileName == fileName) {
                it.fileError = errorMsg
                it.uploadFailed = true
            }
        }
    }

    private fun markFileSucceeded(
        selectedDocumentTypeData: DocumentTypeData,
        fileName: String,
        response: DocumentUploadResponse.Success
    ) {
        // On success the server's itemCode and mimeType are stored, and any earlier error is
        // cleared. This makes updateUploadFlags and processRetryRequest treat the file as
        // uploaded.
        selectedDocumentTypeData.files.forEach {
            if (it.fileName == fileName) {
                it.itemCode = response.data.itemCode.toString()
                it.mimeType = response.data.mimeType.toString()
                it.fileError = ""
                it.uploadFailed = false
            }
        }
    }

    /**
     * Sends one body synchronously and returns null when the body has no file part. Exceptions
     * from the call reach the caller, which handles them per file.
     */
    private fun uploadSingleFile(
        networkRequestBody: NetworkRequestBody,
        apiClient: ApiClient
    ): DocumentUploadResponse? {
        val part = networkRequestBody.file
        val partMap = networkRequestBody.partMap
        return if (part != null) {
            apiClient.api().upload(partMap, part).execute()
        } else {
            null
        }
    }

    //Uploads a batch of files on the dispatcher and fails if any of them failed
    private suspend fun runInitialUpload(
        topicCode: String?,
        networkRequestBodyList: List<NetworkRequestBody>,
        uploadedFilesToServerList: MutableList<FilesUploadedToServer>,
        selectedDocumentTypeData: DocumentTypeData,
        apiClient: ApiClient
    ) {
        // Files are sent one after another on the dispatcher. A body that throws is marked failed
        // and the loop continues with the next body, so one failure does not stop the batch.
        withContext(dispatcher) {
            networkRequestBodyList.forEach { body ->
                try {
                    topicCode?.let { addTopicCodePart(it, body) }
                    onSubsequentUploadResult(
                        uploadSingleFile(body, apiClient),
                        body,
                        uploadedFilesToServerList,
                        selectedDocumentTypeData
                    )
                } catch (e: Exception) {
                    handleSubsequentUploadException(e, body, selectedDocumentTypeData)
                }
            }
        }

        // flag any files we failed to upload
        updateUploadFlags(selectedDocumentTypeData)
        // After updateUploadFlags, any file in selectedDocumentTypeData counts, not just this
        // batch. A file with an empty itemCode or a non-empty fileError makes anyFailed true.
        val anyFailed = selectedDocumentTypeData.files.any { it.uploadFailed }

        // only throw if there are failures
        if (anyFailed) {
            ErrorReporter.logError(
                FileValidators.createThrowable(),
                "docs_at_least_one_upload_failure",
                "The doc upload process was successful and all calls were made, however at least one file failed to upload.",
                "ERROR"
            )

            // uploadWithTopicCode catches this and publishes ErrorState. Files that did succeed
            // keep their itemCodes.
            throw IllegalArgumentException("At least one file failed upload.")
        }
    }

    // when an upload inside runInitialUpload throws…
    private fun handleSubsequentUploadException(
        e: Exception,
        networkRequestBody: NetworkRequestBody,
        selectedDocumentTypeData: DocumentTypeData
    ) {
        // log it
        ErrorReporter.logError(
            e,
            "docs_subsequent_upload_exception",
            "Exception during subsequent file upload: ${e.message}",
            "ERROR"
        )

        // mark that one file as failed
        markFileFailed(
            selectedDocumentTypeData,
            networkRequestBody.fileName,
            e.message ?: "Upload failed due to exception"
        )
    }

    private suspend fun retryFailedUploads() {
        try {
            // While this is true, enqueueUpload only queues requests and leaves draining to this
            // call.
            processing = true

            // Grab all items to retry
            val items: List<RetryRequest> = mutex.withLock {
                // The snapshot is taken and the queue emptied under one lock. Requests enqueued
                // during processing wait for the next round.
                retryQueue.toList().also { retryQueue.clear() }
            }
            // The return still runs the finally block, which resets processing.
            if (items.isEmpty()) return

            // 1) Run the very first upload by itself if we don’t have a topicCode yet
            if (items.isNotEmpty() && documentUploadModel.value?.topicCode.isNullOrEmpty()) {
                // Without a topic code, the first retry runs alone. Whatever topic code its
                // response carries, on success or error, is stored before the other bodies are
                // built, so the others attach it.
                val first = items.first()
                ErrorReporter.logError(
                    FileValidators.createThrowable(),
                    "docs_retry_first_for_topic_code",
                    "Processing first retry to obtain topic code: ${first.file.fileName}",
                    "INFO"
                )
                // Waits here until the first upload finishes—and writes back the topicCode
                processRetryRequest(first, isFirstForTopicCode = true)

                // 2) Then switch off to our dispatcher and batch the rest in parallel
                if (items.size > 1) {
                    // The rest wait until the first retry has finished and stored its topic code.
                    val rest = items.drop(1)
                    ErrorReporter.logError(
                        FileValidators.createThrowable(),
                        "docs_retry_parallel_execution",
                        "Executing remaining retries in parallel",
                        "INFO"
                    )
                    // Each request runs as its own async on the dispatcher. awaitAll returns once
                    // all have finished, or rethrows the first failure.
                    withContext(dispatcher) {
                        rest.map { async { processRetryRequest(it, isFirstForTopicCode = false) } }.awaitAll()
                    }
                }
            } else {
                // With a topic code already present, retry everything in one parallel batch
                withContext(dispatcher) {
                    // Every queued request already finds the topic code in the model, so none has
                    // to go first.
                    items.map { async { processRetryRequest(it, isFirstForTopicCode = false) } }.awaitAll()
                }
            }
        } finally {
            // This is reset before the queue is checked, so a request enqueued after this point
            // starts its own drain.
            processing = false

            // If more arrived during processing, keep going
            val hasMore = mutex.withLock { retryQueue.isNotEmpty() }
            // Example: A is draining when B is enqueued. B's enqueueUpload sees processing and
            // does not start a drain, so this recursive call picks B up.
            if (hasMore) {
                retryFailedUploads()
            }
        }
    }


    //kicks off a fresh upload session once
    fun beginSession(): Boolean {
        // Returns true only on the first call after construction or after endSession, and clears
        // the error flags only then.
        if (!started) {
            // reset the per-file error flags
            mutableShowErrors.value = emptyMap()

            started = true
            return true
        }
        return false
    }


    //Allows the next beginSession() call to start a new session
    fun endSession() {
        // The error flags are left as they are until the next beginSession.
        started = false
    }

    //Uploads the files and emits status updates via uploadState
    fun startUpload(
        networkRequestBodyList: List<NetworkRequestBody>?,
        selectedDocumentTypeData: DocumentTypeData,
        userPrefs: UserPreferences?
    ) {
        ErrorReporter.logError(
            FileValidators.createThrowable(),
            "docs_upload_file_start",
            "Process to upload files has started.",
            "INFO"
        )

        // Put the UI into “Loading”
        mutableUploadState.value = UploadState.LoadingState
        // LoadingState is set before the empty check, but the debounce can hide it if a result
        // follows within 300 ms.
        ErrorReporter.logError(
            FileValidators.createThrowable(),
            "upload_state_loading",
            "Uploading files is in process.",
            "INFO"
        )

        // If there are no payloads, immediately Success (nothing to upload)
        if (networkRequestBodyList.isNullOrEmpty()) {
            // A null or empty list finishes at once without any network call.
            mutableUploadState.value = UploadState.SuccessState(null)
            return
        }

        // The first upload blocks on the dispatcher, and onFirstUploadResult runs there too,
        // before any other file is sent.
        viewModelScope.launch {
            withContext(dispatcher) {
                // Only the first body is sent here. The rest are passed on for runInitialUpload,
                // together with a fresh list that will collect the uploaded files.
                val first = networkRequestBodyList.first()
                onFirstUploadResult(
                    uploadFirstFile(first),
                    first,
                    mutableListOf(),
                    networkRequestBodyList.drop(1),
                    selectedDocumentTypeData,
                    userPrefs
                )
            }
        }
    }

    /**
     * Called for the first file once its upload succeeded. It stores the topic code on the model,
     * records the file in the uploaded list, and clears the failure state of every entry with that
     * name.
     */
    private fun markFileUploaded(
        topicCode: String,
        itemCode: String?,
        firstNetworkRequestBody: NetworkRequestBody,
        uploadedFilesToServerList: MutableList<FilesUploadedToServer>,
        selectedDocumentTypeData: DocumentTypeData,
        mimeType: String
    ) {
        documentUploadModel.value?.topicCode = topicCode
        uploadedFilesToServerList.add(
            FilesUploadedToServer(
                firstNetworkRequestBody.fileName,
                firstNetworkRequestBody.fileSize, topicCode
            )
        )
        selectedDocumentTypeData.files.forEach {
            if (it.fileName == firstNetworkRequestBody.fileName) {
                it.itemCode = itemCode.toString()
                it.mimeType = mimeType
                it.uploadFailed = false
                it.fileError = ""
            }
        }
    }

    //Retries a single file upload (when user hits “retry” after it previously failed)
    private suspend fun retryUploadForFile(
        networkRequestBodyList: List<NetworkRequestBody>?,
        selectedDocumentTypeData: DocumentTypeData,
        file: UploadedFile?,
        isFirstForTopicCode: Boolean
    ) {
        // Reports the start of the retry for this file through ErrorReporter.
        ErrorReporter.logError(
            FileValidators.createThrowable(),
            "docs_retry_upload_start",
            "Retry upload process started for ${file?.fileName}",
            "INFO"
        )

        // A null or empty list sends nothing and sets the file's status to ERROR.
        if (!networkRequestBodyList.isNullOrEmpty()) {
            withContext(dispatcher) {
                networkRequestBodyList.forEach { body ->
                    try {
                        // The topic code is read at send time, so retries after the first one use
                        // the code that the first one stored.
                        documentUploadModel.value?.topicCode?.let { addTopicCodePart(it, body) }
                        val res = uploadSingleFile(body, apiClient)
                        // the first retry without a topic code keeps whatever topic code comes back
                        if (isFirstForTopicCode) {
                            // Only the first retry without a topic code adopts a code from the
                            // response. On an error, the code is taken from the error body through
                            // extractErrorTopicCode.
                            when (res) {
                                is DocumentUploadResponse.Success -> applyTopicCode(res.data.topicCode)
                                is DocumentUploadResponse.Error -> applyTopicCode(extractErrorTopicCode(res.error))
                                null -> Unit
                            }
                        }
                        // Passes a throwaway list, so retried files are not added to any
                        // uploadedFilesToServerList.
                        onSubsequentUploadResult(res, body, mutableListOf(), selectedDocumentTypeData)
                    } catch (e: Exception) {
                        handleSubsequentUploadException(e, body, selectedDocumentTypeData)
                    }
                }
                // The status comes from the file flags after the loop. It is keyed by file name,
                // and a null file uses the key "".
                val failed = selectedDocumentTypeData.files.any { it.fileName == file?.fileName && it.uploadFailed }
                setFileStatus(file?.fileName ?: "", if (failed) LoadStatus.ERROR else LoadStatus.SUCCESS)
            }
        } else {
            setFileStatus(file?.fileName ?: "", LoadStatus.ERROR)
        }
    }

    /**
     * Runs once the first file has succeeded. It marks that file, then uploads the rest and turns
     * the outcome into a Success or Error state.
     */
    fun uploadWithTopicCode(
        response: DocumentUploadFilesResponse,
        uploadedFilesToServerList: MutableList<FilesUploadedToServer>,
        networkRequestBodyList: List<NetworkRequestBody>,
        firstNetworkRequestBody: NetworkRequestBody,
        apiClient: ApiClient,
        selectedDocumentTypeData: DocumentTypeData,
        userPrefs: UserPreferences?
    ) {
        // Reports through ErrorReporter that the follow-up upload has started with a topic code in
        // place.
        ErrorReporter.logError(
            FileValidators.createThrowable(),
            "docs_file_upload_with_topic_code_start",
            "Doc file upload has started and a topic code is already present.",
            "INFO"
        )

        viewModelScope.launch {
            withContext(dispatcher) {
                // onFirstUploadResult has just stored the response's topic code here, or kept the
                // previous one if the response had none.
                val topicCode = documentUploadModel.value?.topicCode.orEmpty()
                // The first file is marked before the batch runs, so runInitialUpload's failure
                // check counts it as uploaded.
                markFileUploaded(
                    topicCode,
                    response.itemCode?.toString(),
                    firstNetworkRequestBody,
                    uploadedFilesToServerList,
                    selectedDocumentTypeData,
                    response.mimeType.toString()
                )
                try {
                    runInitialUpload(
                        topicCode,
                        networkRequestBodyList,
                        uploadedFilesToServerList,
                        selectedDocumentTypeData,
                        apiClient
                    )
                    // The list holds the first file plus each later success whose response carried
                    // a topic code.
                    mutableUploadState.value = UploadState.SuccessState(uploadedFilesToServerList)
                } catch (e: Exception) {
                    // Any failure in the batch discards the list and reports ErrorState.
                    mutableUploadState.value = UploadState.ErrorState
                }
            }
        }
    }

    //Queues a retry for one file and starts processing if idle
    fun enqueueUpload(
        file: UploadedFile,
        context: Context,
        userPrefs: UserPreferences,
        selectedDocumentTypeData: DocumentTypeData
    ) {
        // mark UI into “loading” for that file
        setFileStatus(file.fileName, LoadStatus.LOADING)

        // The file is marked LOADING before the coroutine starts, so the UI updates even while a
        // drain is busy.
        viewModelScope.launch {
            // push this request onto the shared queue
            mutex.withLock {
                // The request is added under the same lock that retryFailedUploads uses to take
                // its snapshot.
                retryQueue += RetryRequest(file, context, userPrefs, selectedDocumentTypeData)
            }

            // if we’re idle, start the processor loop
            if (!processing) {
                // The drain runs inside this coroutine. Later enqueues only add to the queue until
                // it finishes.
                retryFailedUploads()
            }
        }
    }

    private suspend fun processRetryRequest(req: RetryRequest, isFirstForTopicCode: Boolean) {
        // The destructuring follows RetryRequest's declaration order: file, context, userPrefs,
        // selectedDocumentTypeData.
        val (file, context, userPrefs, selectedDocumentTypeData) = req

        // 1) build all the bodies you just attempted…
        val allBodies = buildNetworkRequestBodies(
            listOf(file),
            context,
            userPrefs,
            exposedDocumentUploadModel.value,
            selectedDocumentTypeData
        )

        // 2) filter down to only those that actually failed upload
        val failedBodies = allBodies.filter { body ->
            // a matching file only counts as failed if its itemCode never got set
            selectedDocumentTypeData.files
                .any { it.fileName == body.fileName && it.itemCode.isEmpty() }
        }

        // 3) re-attempt just those
        retryUploadForFile(
            networkRequestBodyList = failedBodies,
            selectedDocumentTypeData = selectedDocumentTypeData,
            file = file,
            isFirstForTopicCode = isFirstForTopicCode
        )
    }


    /**
     * Example: itemCode "A1" with fileError "" gives false, while an empty itemCode gives true
     * whatever the error text is.
     */
    private fun updateUploadFlags(selectedDocumentTypeData: DocumentTypeData) {
        selectedDocumentTypeData.files.forEach {
            it.uploadFailed = it.itemCode.isEmpty() || it.fileError.isNotEmpty()
        }
    }

    /**
     * The error's topicCode field takes precedence. Otherwise description is parsed as a JSON
     * object and its "topicCode" is read. Example: a description of {"topicCode":"T9"} gives "T9".
     * Text that is not JSON, or a missing key, gives null.
     */
    private fun extractErrorTopicCode(errorResponse: DocumentUploadErrorResponse): String? {
        return errorResponse.topicCode
            ?: try {
                if (errorResponse.description.isNullOrEmpty()) {
                    null
                } else {
                    val descJson = Gson().fromJson(
                        errorResponse.description,
                        JsonObject::class.java
                    )
                    descJson.get("topicCode")?.asString
                }
            } catch (e: Exception) {
                null
            }
    }

    //Stores a topicCode on the model and its API parameters
    private fun applyTopicCode(topicCode: String?) {
        // A null code is ignored, so a missing code never erases one already stored.
        if (topicCode != null) {
            documentUploadModel.value?.topicCode = topicCode
            // apiParameters is replaced by a copy carrying the same code, so both places agree.
            documentUploadModel.value?.apiParameters?.let { old ->
                documentUploadModel.value?.apiParameters = old.copy(topicCode = topicCode)
            }
        }
    }

    // Handles the result of the first upload, which supplies the topic code for the rest
    fun onFirstUploadResult(
        result: DocumentUploadResponse?,
        firstNetworkRequestBody: NetworkRequestBody?,
        uploadedFilesToServerList: MutableList<FilesUploadedToServer>,
        networkRequestBodyList: List<NetworkRequestBody>,
        selectedDocumentTypeData: DocumentTypeData,
        userPrefs: UserPreferences?
    ) {
        // Only a Success goes on to upload the remaining files. An Error or a null result ends the
        // whole upload with ErrorState.
        when (result) {
            is DocumentUploadResponse.Error -> {
                // Keep any topicCode the server returned with the error
                applyTopicCode(extractErrorTopicCode(result.error))

                ErrorReporter.logError(
                    FileValidators.createThrowable(),
                    "docs_upload_file_failure",
                    "File failed to upload.",
                    "ERROR"
                )

                // Each file still lacking an itemCode is flagged as failed, which includes the
                // first file and all unsent ones.
                updateUploadFlags(selectedDocumentTypeData)
                // Immediately flip into “Error”
                mutableUploadState.value = UploadState.ErrorState
            }

            is DocumentUploadResponse.Success -> {
                // If you have a successful first upload, set its topicCode on your model
                ErrorReporter.logError(
                    FileValidators.createThrowable(),
                    "docs_upload_file_success",
                    "File was successfully uploaded.",
                    "INFO"
                )
                // The response's topic code wins, and the stored one is kept when the response has
                // none.
                result.let { success ->
                    documentUploadModel.value?.topicCode =
                        success.data.topicCode ?: documentUploadModel.value?.topicCode
                }

                // If the first body is null, nothing more runs and uploadState stays in
                // LoadingState.
                firstNetworkRequestBody?.let { body ->
                    uploadWithTopicCode(
                        response = result.data,
                        uploadedFilesToServerList = uploadedFilesToServerList,
                        networkRequestBodyList = networkRequestBodyList,
                        firstNetworkRequestBody = body,
                        apiClient = apiClient,
                        selectedDocumentTypeData = selectedDocumentTypeData,
                        userPrefs = userPrefs
                    )
                }
            }

            // uploadFirstFile returns null when the body or its file part is missing, or when the
            // call threw.
            null -> {
                ErrorReporter.logError(
                    FileValidators.createThrowable(),
                    "docs_upload_null_result",
                    "Upload returned null result - possible network or API error",
                    "ERROR"
                )

                // Treat it like a failure
                updateUploadFlags(selectedDocumentTypeData)
                mutableUploadState.value = UploadState.ErrorState
            }
        }
    }

    /**
     * Applies one non-first upload result to the file entries with the body's file name.
     */
    fun onSubsequentUploadResult(
        res: DocumentUploadResponse?,
        networkRequestBody: NetworkRequestBody,
        uploadedFilesToServerList: MutableList<FilesUploadedToServer>,
        selectedDocumentTypeData: DocumentTypeData
    ) {
        when (res) {
            is DocumentUploadResponse.Error -> {
                // Reports the failure with the server's errMsg through ErrorReporter.
                ErrorReporter.logError(
                    FileValidators.createThrowable(),
                    "docs_subsequent_upload_error",
                    "Subsequent file upload failed for ${networkRequestBody.fileName}: ${res.error.errMsg}",
                    "ERROR"
                )

                // The stored message comes from description first, then errMsg, then "Upload
                // failed".
                markFileFailed(
                    selectedDocumentTypeData = selectedDocumentTypeData,
                    fileName = networkRequestBody.fileName,
                    errorMsg = res.error.description ?: res.error.errMsg ?: "Upload failed"
                )
            }

            is DocumentUploadResponse.Success -> {
                // Without a topic code in the response, the file is marked succeeded but not added
                // to the uploaded list.
                res.data.topicCode?.let { topicCode ->
                    uploadedFilesToServerList.add(
                        FilesUploadedToServer(
                            fileName = networkRequestBody.fileName,
                            fileSize = networkRequestBody.fileSize,
                            topicCode = topicCode
                        )
                    )
                }
                // Succeeded entries get the server's itemCode and mimeType, and their error is
                // cleared.
                markFileSucceeded(
                    selectedDocumentTypeData = selectedDocumentTypeData,
                    fileName = networkRequestBody.fileName,
                    response = res
                )
            }

            null -> {
                // A null result means no response was produced, for example when the body had no
                // file part.
                ErrorReporter.logError(
                    FileValidators.createThrowable(),
                    "docs_subsequent_upload_null",
                    "Subsequent file upload returned null for ${networkRequestBody.fileName}",
                    "ERROR"
                )

                // Marks every entry with that file name failed with a fixed message.
                markFileFailed(
                    selectedDocumentTypeData = selectedDocumentTypeData,
                    fileName = networkRequestBody.fileName,
                    errorMsg = "Upload failed - no response"
                )
            }
        }
    }

    /**
     * runCatching turns any exception from building or sending into null, which
     * onFirstUploadResult handles as its null case.
     */
    fun uploadFirstFile(firstNetworkRequestBody: NetworkRequestBody?): DocumentUploadResponse? {
        return runCatching {
            // The current topic code is written into the body's partMap before the send, replacing
            // any "topiccode" part already there.
            firstNetworkRequestBody?.let { networkRequestBody ->
                val partMap = networkRequestBody.partMap
                // Attach the current topic code, if there is one
                documentUploadModel.value?.topicCode?.let { topicCode ->
                    partMap["topiccode"] = topicCode.toRequestBody("text/plain".toMediaType())
                }

                // Without a file part nothing is sent, and the result is null.
                val part = networkRequestBody.file
                part?.let { apiClient.api().upload(partMap, part).execute() }
            }
        }.getOrNull()
    }

    //Loads the document data and exposes it through uiState
    fun observeFilesData(
        topicCodes: List<String>?,
        apiParameters: ApiParameters?,
        filesDataConfig: FilesDataConfig,
        compressionConfig: CompressionConfig
    ) {
        // Each call starts another collector, so calling it twice keeps two collections running at
        // once.
        viewModelScope.launch {
            repository.observe(topicCodes, apiParameters, filesDataConfig, compressionConfig)
                .collect { content ->
                    when (content) {
                        // Loading is only reported; uiState keeps its previous value.
                        DocumentUploadContentState.Loading -> {
                            ErrorReporter.logError(
                                FileValidators.createThrowable(),
                                "uploadState_contentstate_loading", "Documents are still loading.",
                                "INFO"
                            )
                        }

                        is DocumentUploadContentState.Success -> {
                            ErrorReporter.logError(
                                FileValidators.createThrowable(),
                                "uploadState_contentstate_available",
                                "Documents were loaded and exposed to UI for confirmation.",
                                "INFO"
                            )
                            // The loaded data model is wrapped for the UI.
                            uiState.value = SelectedDocumentUpload(content.dataModel)
                        }

                        is DocumentUploadContentState.Error -> {
                            ErrorReporter.logError(
                                FileValidators.createThrowable(),
                                "uploadState_contentstate_error",
                                "An error occurred loading documents.",
                                "ERROR"
                            )
                            // A load error shows the error screen state.
                            uiState.value = DocumentUploadState.ErrorState
                        }

                        DocumentUploadContentState.EmptyState -> {
                            ErrorReporter.logError(
                                FileValidators.createThrowable(),
                                "uploadState_contentstate_empty", "There are no available documents.",
                                "ERROR"
                            )
                            // No documents shows the empty screen state.
                            uiState.value = DocumentUploadState.EmptyState
                        }

                        DocumentUploadContentState.Incomplete -> {
                            ErrorReporter.logError(
                                FileValidators.createThrowable(),
                                "uploadState_contentstate_incomplete",
                                "Document data is incomplete.",
                                "ERROR"
                            )
                            // Incomplete data shows its own screen state.
                            uiState.value = DocumentUploadState.Incomplete
                        }
                    }
                }
        }
    }

    /**
     * Deletes one given file, or every selected file when file is null. Files without an itemCode
     * are skipped inside deleteUploadedFile.
     */
    fun requestUpload(
        selectedDocumentTypeData: DocumentTypeData,
        file: FilesAddedToUploadList? = null
    ) {
        // nothing to do without a file or any selected files
        if (file == null && selectedDocumentTypeData.files.isEmpty()) return

        // Otherwise, continue on the dispatcher
        viewModelScope.launch {
            // Each delete blocks in execute(), so the whole loop runs on the dispatcher, one file
            // after another.
            withContext(dispatcher) {
                if (file != null) {
                    deleteUploadedFile(file)
                } else {
                    selectedDocumentTypeData.files.forEach { deleteUploadedFile(it) }
                }
            }
        }
    }
}
