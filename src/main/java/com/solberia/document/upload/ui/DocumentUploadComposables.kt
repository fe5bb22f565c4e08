/*
 * Builds the Compose screen where a user stages files for one selected document type and then
 * sends them to the server. DocUploadScreen reads the view model's upload state. It shows a
 * spinner while loading, navigates to the document list on success, and otherwise renders
 * DocumentUploadScreenDisplay. That display hands shared MutableState flags, focus requesters and
 * integer focus triggers down to the header, the type info, the overall error banner, the file
 * section and the Next button. Staged files live in one SnapshotStateList; UploadCompose observes
 * it and compares each snapshot with the previously saved list to add or drop entries in the
 * selected document type's files. Pressing Next checks for missing files and errors, then on the
 * IO dispatcher copies each file into a cache temp file, builds multipart bodies and passes the
 * matching ones to the view model's startUpload.
 */
package com.solberia.document.upload.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solberia.document.upload.R
import com.solberia.document.upload.data.BackNavigationFlags
import com.solberia.document.upload.data.CompressionConfig
import com.solberia.document.upload.data.CompressionSettings
import com.solberia.document.upload.data.DisplayFilesConfigParameters
import com.solberia.document.upload.data.DocUploadScreenParameters
import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.DocumentUploadConfig
import com.solberia.document.upload.data.DocumentUploadContent
import com.solberia.document.upload.data.DocumentUploadDataModel
import com.solberia.document.upload.data.DocumentUploadScreenCallbacks
import com.solberia.document.upload.data.DocumentUploadScreenConfig
import com.solberia.document.upload.data.DocumentUploadScreenFocusManagement
import com.solberia.document.upload.data.DocumentUploadScreenState
import com.solberia.document.upload.data.DocumentUploadScreenViewModels
import com.solberia.document.upload.data.FileHandlingConfig
import com.solberia.document.upload.data.FilesAddedToUploadList
import com.solberia.document.upload.data.NetworkRequestBody
import com.solberia.document.upload.data.NextButtonConfig
import com.solberia.document.upload.data.NextButtonContext
import com.solberia.document.upload.data.NextButtonState
import com.solberia.document.upload.data.NextButtonViewModels
import com.solberia.document.upload.data.RenderHeaderCallbacks
import com.solberia.document.upload.data.RenderHeaderConfig
import com.solberia.document.upload.data.ScreenPageTitleParams
import com.solberia.document.upload.data.SetupEffectsConfig
import com.solberia.document.upload.data.SetupEffectsState
import com.solberia.document.upload.data.SetupUploadConfigState
import com.solberia.document.upload.data.UploadCallbacks
import com.solberia.document.upload.data.UploadConfig
import com.solberia.document.upload.data.UploadConfigParameters
import com.solberia.document.upload.data.UploadedFile
import com.solberia.document.upload.data.ViewModelConfig
import com.solberia.document.upload.data.ViewModelParameters
import com.solberia.document.upload.util.LoadStatus
import com.solberia.document.upload.util.ScreenRoute
import com.solberia.document.upload.util.UserPreferences
import com.solberia.document.upload.util.toPrintableString
import com.google.gson.Gson
import ui.button.ApexButton
import app.loading2.LoadingIndicator
import designtext.DesignText
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import theme.AppTheme
import app.document.upload.DocumentUploadViewModel
import app.document.upload.UploadScreenTracker
import app.document.upload.UploadState

/**
 * Returns one NetworkRequestBody for each file whose content could be copied to a temp file. A
 * file whose copy fails is marked uploadFailed and skipped, so the result can be shorter than the
 * input. The text parts are rebuilt from the same data model for every file, so all bodies carry
 * the same metadata map contents apart from the file part itself.
 */
suspend fun buildNetworkRequestBodies(
    uploadedFiles: List<UploadedFile>,
    context: Context,
    userPreferences: UserPreferences,
    documentUploadDataModel: DocumentUploadDataModel?,
    selectedDocumentTypeData: DocumentTypeData
): List<NetworkRequestBody> {
    val guardedNetworkRequestBodies = mutableListOf<NetworkRequestBody>()
    // sortedBy returns a new list in ascending fileSize and leaves the caller's list unchanged.
    // For example, sizes 5, 1 and 3 produce request bodies in the order 1, 3, 5.
    val sortedFiles = uploadedFiles.sortedBy { it.fileSize }
    // This is read once before the loop. Whether it is non-empty decides which NetworkRequestBody
    // form is built, and its first entry can supply the topic code.
    val uploadedFilesToServer = userPreferences.getUploadedFilesToServer()

    for (file in sortedFiles) {
        // substringAfterLast returns the whole string when there is no dot. So "a.b.pdf" gives
        // "pdf", but "scan" gives "scan". The value serves both as the temp-file suffix and as the
        // media subtype.
        val fileExtension = file.fileName.substringAfterLast(".")
        val tempFile = copyUriToTempFile(context, file.uri, file.fileName, fileExtension)
        // Null means the URI could not be opened or copied. The flag is set on the UploadedFile
        // instance itself, so the same object in the staged list also shows the failure.
        if (tempFile == null) {
            file.uploadFailed = true
            continue
        }
        // The media type is built as "application/<extension>", for example "application/pdf".
        // toMediaTypeOrNull yields null for a string that does not parse, and the body then has no
        // content type.
        val fileBody = tempFile.asRequestBody("application/$fileExtension".toMediaTypeOrNull())

        // The file goes in the multipart field "file" under its original display name, not under
        // the temp file's generated name.
        val filePart = MultipartBody.Part.createFormData("file", file.fileName, fileBody)

        // Each optional parameter becomes a text/plain part only when its source value is
        // non-null. A null data model makes every one of these null.
        val groupsCodeBody =
            documentUploadDataModel?.apiParameters?.groupsCode?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
        val productsCode =
            documentUploadDataModel?.apiParameters?.productCode?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
        val categoryCode =
            documentUploadDataModel?.apiParameters?.categoryCode?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
        val topicName =
            documentUploadDataModel?.apiParameters?.topicName?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
        val docType =
            selectedDocumentTypeData.documentTypeCode?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
        // The subtype code comes from the selected subtype details. When no subtype is selected
        // this stays null, and the type code is sent in its place further down.
        val docSubType =
            selectedDocumentTypeData.selectedSubTypeDocumentDetails?.docSubTypeCode?.let {
                it.toRequestBody(
                    "text/plain".toMediaTypeOrNull()
                )
            }
        // For each file, the metadata is rendered to a printable string and passed to
        // ErrorReporter at INFO level before the request is built.
        val metaData = documentUploadDataModel?.apiParameters?.metadata
        val metadata = metaData.toPrintableString()
        ErrorReporter.logError(
            FileValidators.createThrowable(),
            "Metadata",
            "Outgoing Metadata:$metadata",
            "INFO"
        )
        val gson = Gson()
        // Gson.toJson(null) returns the text "null", not a null String. So the metadata part is
        // added even when there is no data model or metadata, and it then carries that text.
        val metaDataString = gson.toJson(documentUploadDataModel?.apiParameters?.metadata)
        val metaDataJsonForRequest =
            metaDataString?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
        val topicCode =
            documentUploadDataModel?.apiParameters?.topicCode?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }

        // The keys are the lowercase multipart field names. A missing value is left out of the map
        // instead of being sent as an empty part.
        val metaDataBodyMap = mutableMapOf<String, RequestBody>()
        if (groupsCodeBody != null) metaDataBodyMap["groupscode"] = groupsCodeBody
        if (productsCode != null) metaDataBodyMap["productscode"] = productsCode
        if (categoryCode != null) metaDataBodyMap["categorycode"] = categoryCode
        if (topicName != null) metaDataBodyMap["topicname"] = topicName
        if (docType != null) metaDataBodyMap["doctype"] = docType
        if (docSubType != null) metaDataBodyMap["docsubtype"] = docSubType
        if (metaDataJsonForRequest != null) metaDataBodyMap["metadata"] = metaDataJsonForRequest
        if (topicCode != null) metaDataBodyMap["topiccode"] = topicCode

        // Without a subtype the document type code is sent as the subtype as well
        if (docSubType == null && docType != null) metaDataBodyMap["docsubtype"] = docType
        // The data model's topic code wins, and the first stored server file's topic code is the
        // fallback. For example, a null model topicCode with a stored list whose first entry has
        // "T1" gives "T1". Both missing gives null.
        val topicCodeValue = documentUploadDataModel?.apiParameters?.topicCode ?: uploadedFilesToServer?.firstOrNull()?.topicCode

        guardedNetworkRequestBodies.add(
            if (uploadedFilesToServer != null && uploadedFilesToServer.isNotEmpty()) {
                NetworkRequestBody(
                    file = filePart,
                    partMap = metaDataBodyMap,
                    fileName = file.fileName,
                    fileSize = file.fileSize,
                    topicCode = topicCodeValue
                )
            } else {
                NetworkRequestBody(
                    file = filePart,
                    partMap = metaDataBodyMap,
                    fileName = file.fileName,
                    fileSize = file.fileSize
                )
            }
        )
    }
    return guardedNetworkRequestBodies
}

/**
 * Copies the bytes behind a content URI into a new file in the app's cache directory and returns
 * it. It returns null, after logging, when the resolver gives no stream or when any exception is
 * thrown while opening, creating or copying.
 */
fun copyUriToTempFile(context: Context, contentUri: Uri, fileName: String, fileExtension: String): File? {
    return try {
        // openInputStream can throw (for example when the URI no longer resolves) or return null.
        // The throw is handled by the catch below, and the null by the check that follows.
        val inputStream = context.contentResolver.openInputStream(contentUri)
        if (inputStream == null) {
            ErrorReporter.logError(
                Exception("InputStream is null for URI:$contentUri"),
                "docs_TempFile_error",
                "Failed to open input stream from URI",
                "ERROR"
            )
            // This return leaves the whole function, not just the try expression, so no temp file
            // is created for an unreadable URI.
            return null
        }
        // File.createTempFile uses the full file name as its prefix and adds generated digits, so
        // "scan.pdf" becomes something like "scan.pdf<digits>.pdf". The prefix must be at least
        // three characters, so a name such as "a" throws and ends in the catch. deleteOnExit only
        // asks for removal when the VM ends normally.
        val tempFile = File.createTempFile(fileName, ".$fileExtension", context.cacheDir).apply { deleteOnExit() }
        // use closes both streams even if copyTo throws. The exception then reaches the catch, and
        // the partly written temp file is not returned.
        inputStream.use { input ->
            FileOutputStream(tempFile).use { outputStream -> input.copyTo(outputStream) }
        }
        tempFile
    } catch (e: Exception) {
        ErrorReporter.logError(
            e,
            "docs_TempFile_error",
            "Failed to create temp file from URI:$contentUri",
            "ERROR"
        )
        null
    }
}

/**
 * Builds the single-file RuleEngine from eight validators, each given its localized message, the
 * document name and the subtype name. The size limit is the data model's individualFileSize, or
 * 20.0 when the model or the value is null. It reads the model each time it runs and is not
 * remembered, so a new engine is made on every call.
 */
@Composable
private fun createValidator(
    content: DocumentUploadContent?,
    documentTypeViewModel: DocumentUploadViewModel,
    documentName: String,
    docSubTypeName: String
): RuleEngine<UploadedFile> {
    val validator = RuleEngine<UploadedFile>()
    val individualFileSize = documentTypeViewModel.documentUploadModel.value?.individualFileSize ?: 20.0
    // The "{fileSize}" placeholder gets the Double's toString, so a limit of 20.0 appears as
    // "20.0", not "20". A null content gives a null message.
    val maxSizeError = content?.MaxFileSizeError?.replace("{fileSize}", individualFileSize.toString())
    validator.addRules(
        mutableListOf<Validator<UploadedFile>>(
            FileValidators.MaxFileSizeValidator(
                maxSizeError,
                individualFileSize,
                documentName,
                docSubTypeName
            ),
            FileValidators.AcceptedTypesValidator(
                content?.FileFormatIncorrect,
                documentTypeViewModel.documentUploadModel.value?.acceptedFileTypes.toString(),
                documentName,
                docSubTypeName
            ),
            FileValidators.UploadFailedValidator(content?.Uploadfail_message, documentName, docSubTypeName),
            FileValidators.DuplicateFileValidator(content?.FileAlreadyUploadedError, documentName, docSubTypeName),
            FileValidators.CombinedSizeValidator(content?.TotalFileSizeExceeded, documentName, docSubTypeName),
            FileValidators.RequiredValidator(content?.mobileFileNameLengthError, documentName, docSubTypeName),
            FileValidators.FilenameCharsValidator(content?.IncorrectFileName, documentName, docSubTypeName),
            FileValidators.RetryLimitValidator(content?.Uploadfail_noRetry, documentName, docSubTypeName)
        )
    )
    return validator
}

/**
 * Shows the subtype title, the type description and an optional direction line. The opt-in is
 * needed for invisibleToUser, which is experimental in Compose UI.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun DisplayDocumentTypeInfo(
    uploadSubTypeName: MutableState<String>,
    uploadDocumentTypeDescription: MutableState<String>,
    uploadDocumentTypeDirection: MutableState<String>,
    content: DocumentUploadContent?
) {
    // The subtype name is inserted into the content template's "{docSubtype}" placeholder. With
    // null content the title is skipped entirely, while the description below is still drawn.
    val documentSubtypeName = content?.uploadSubTypeName?.replace("{docSubtype}", uploadSubTypeName.value)
    if (documentSubtypeName != null) {
        DesignText(
            documentSubtypeName,
            Modifier
                .semantics {
                    // Marking the title as a heading lets screen-reader users jump to it. The
                    // content description repeats the visible text.
                    heading()
                    contentDescription = documentSubtypeName
                }
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    AppTheme.dimensions.padding.horizontal.medium,
                    AppTheme.dimensions.padding.vertical.small,
                    AppTheme.dimensions.padding.horizontal.medium,
                    AppTheme.dimensions.padding.vertical.small
                ),
            "doc_upload_subtype_title_id",
            AppTheme.typography.title,
            MaterialTheme.colorScheme.onSurface
        )
    }

    // The description is drawn unconditionally, so an empty value still takes its padding.
    DesignText(
        uploadDocumentTypeDescription.value,
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = AppTheme.dimensions.padding.horizontal.medium,
                vertical = AppTheme.dimensions.spacing.small
            ),
        "doc_upload_subtype_description_id",
        MaterialTheme.typography.bodyMedium,
        MaterialTheme.colorScheme.onSurface
    )

    // The direction row appears only for a non-empty string. A value set from a null source
    // through toString is the text "null", which counts as non-empty.
    if (uploadDocumentTypeDirection.value.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = AppTheme.dimensions.padding.horizontal.medium,
                    vertical = AppTheme.dimensions.spacing.small
                )
        ) {
            // The bullet glyph is hidden from accessibility services, so only the direction text
            // is announced.
            DesignText(
                text = stringResource(R.string.fddDot_code),
                modifier = Modifier
                    .semantics { invisibleToUser() }
                    .width(AppTheme.dimensions.icon.dot.width)
                    .height(AppTheme.dimensions.icon.dot.height),
                testTag = "doc_upload_subtype_direction_icon_id",
                color = MaterialTheme.colorScheme.onSurface
            )
            DesignText(
                uploadDocumentTypeDirection.value,
                Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                "doc_upload_subtype_direction_id",
                MaterialTheme.typography.bodyMedium,
                MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

// Returns true when a retry is running (the dialog is shown instead); otherwise failed files are cleared shortly after
private fun checkRetryBeforeBack(
    isAnyRetryInProgress: Boolean,
    showUploadInProgressDialog: MutableState<Boolean>,
    displayStagedFiles: SnapshotStateList<UploadedFile>
): Boolean {
    // While any file is still loading, only the dialog flag is set, and the staged files stay as
    // they are.
    if (isAnyRetryInProgress) {
        showUploadInProgressDialog.value = true
        return true
    }
    // The clean-up runs in a new main-thread scope after 200 ms, so this function has already
    // returned false by then. For example, staged [ok, hasError, failed] becomes [ok] once the
    // delay ends.
    CoroutineScope(Dispatchers.Main).launch {
        delay(200)
        displayStagedFiles.removeAll { it.fileError.isNotEmpty() || it.uploadFailed }
    }
    return false
}

/**
 * The same dialog check as checkRetryBeforeBack, but no files are removed. It is passed as
 * ScreenPageTitle's second callback.
 */
private fun checkRetryInProgress(
    isAnyRetryInProgress: Boolean,
    showUploadInProgressDialog: MutableState<Boolean>
): Boolean {
    if (isAnyRetryInProgress) {
        showUploadInProgressDialog.value = true
        return true
    }
    return false
}

/**
 * Starts a coroutine on the IO dispatcher and returns at once, so the caller does not wait for
 * copying or upload. Bodies are matched back to selectedDocumentTypeData.files by file name only.
 */
private fun uploadStagedFiles(
    files: List<UploadedFile>,
    context: Context,
    userPrefs: UserPreferences,
    documentTypeViewModel: DocumentUploadViewModel,
    selectedDocumentTypeData: DocumentTypeData
) {
    CoroutineScope(Dispatchers.IO).launch {
        val requestBodies = buildNetworkRequestBodies(
            files,
            context,
            userPrefs,
            documentTypeViewModel.documentUploadModel.value,
            selectedDocumentTypeData
        )
        // Only files that have no item code yet and no error are sent
        val filesToUpload = requestBodies.filter { body ->
            selectedDocumentTypeData.files.any {
                // For example, with staged a.pdf and b.pdf, where files holds a.pdf with itemCode
                // "X1" and b.pdf with an empty itemCode, only b.pdf's body reaches startUpload.
                it.fileName == body.fileName && it.itemCode.isEmpty() && it.fileError.isEmpty()
            }
        }
        documentTypeViewModel.startUpload(filesToUpload, selectedDocumentTypeData, userPrefs)
    }
}

/**
 * Handles the Next click in a fixed order: no files first, then errors, then the upload. Each
 * failing check shows its message and increments its focus trigger. The focus effect is keyed on
 * the trigger, so incrementing re-runs it even when the message flag was already true.
 */
private fun onNextButtonClick(
    hasNoFiles: Boolean,
    hasErrors: Boolean,
    nextButtonContext: NextButtonContext,
    context: Context
) {
    if (hasNoFiles) {
        nextButtonContext.showFeedbackMessage.value = true
        // Going from 0 to 1 is a new key value. SetupDocumentUploadEffects then moves focus to the
        // feedback message after a short delay.
        nextButtonContext.feedbackMessageFocusTrigger.value += 1
        return
    }
    if (hasErrors) {
        nextButtonContext.showOverallErrorText.value = true
        nextButtonContext.overallErrorFocusTrigger.value += 1
        return
    }
    // Both messages are hidden before the upload starts, so a stale message does not stay on
    // screen during loading.
    nextButtonContext.showFeedbackMessage.value = false
    nextButtonContext.showOverallErrorText.value = false
    uploadStagedFiles(
        nextButtonContext.displayStagedFiles.filter { it.fileError.isEmpty() },
        context,
        nextButtonContext.userPrefs,
        nextButtonContext.documentTypeViewModel,
        nextButtonContext.selectedDocumentTypeData
    )
}

/**
 * Merges the saved file list into the staged list, then renders the upload area with a callback
 * that keeps the document type's files in step with the staged list. The merge runs in the
 * composition body, so it repeats on every recomposition. Because it matches by fileName, a repeat
 * updates the existing entries rather than adding them again.
 */
@Composable
private fun DisplayFilesSection(
    parameters: DisplayFilesConfigParameters,
    showOverallErrorText: MutableState<Boolean>,
    isFileStagingInProgress: MutableState<Boolean>,
    showFeedbackMessage: MutableState<Boolean>,
    displayFilesSectionContext: DisplayFilesSectionContext,
    onRequestOverallErrorFocus: () -> Unit
) {
    parameters.previouslyAddedFilesToList?.forEach { fileFromServer ->
        val uploadedFile = UploadedFile(
            uri = Uri.parse(fileFromServer.uri),
            fileName = fileFromServer.fileName,
            fileSize = fileFromServer.fileSize,
            date = fileFromServer.date,
            sizeInMb = fileFromServer.sizeInMb,
            fileStatus = fileFromServer.fileStatus,
            fileNotSupported = fileFromServer.fileNotSupported,
            exceededFileSize = fileFromServer.exceededFileSize,
            fileError = fileFromServer.fileError,
            fileType = fileFromServer.fileType,
            uploadFailed = fileFromServer.uploadFailed
        )

        val existingFile = parameters.displayStagedFiles.find { it.fileName == uploadedFile.fileName }

        // For example, with saved [a.pdf] and nothing staged, a.pdf is added and isFilesAttached
        // becomes true. On the next recomposition a.pdf is found, and only its flags are copied.
        if (existingFile == null) {
            parameters.displayStagedFiles.add(uploadedFile)
            parameters.isFilesAttached.value = true
        } else {
            // Only the four error-related fields are refreshed from the saved entry. The name,
            // size, date and status of the already staged item are kept.
            existingFile.apply {
                fileNotSupported = uploadedFile.fileNotSupported
                exceededFileSize = uploadedFile.exceededFileSize
                fileError = uploadedFile.fileError
                uploadFailed = uploadedFile.uploadFailed
            }
        }
    }

    val config = UploadConfigParameters(
        uploadedFiles = parameters.displayStagedFiles,
        isFilesAttached = parameters.isFilesAttached,
        content = parameters.content,
        documentTypeViewModel = parameters.documentTypeViewModel,
        remainingTotalFileSize = parameters.remainingTotalFileSize,
        selectedDocumentTypeData = parameters.selectedDocumentTypeData,
        documentType = parameters.documentType,
        isCompressionRequested = parameters.isCompressionRequested,
        compressionMinFileSize = parameters.compressionMinFileSize,
        compressionRatio = parameters.compressionRatio
    )
    UploadCompose(
        uploadConfigParems = config,
        previouslyAddedFilesToList = parameters.previouslyAddedFilesToList,
        uploadCallbacks = UploadCallbacks(
            onUpdatedDataModelList = { updatedList ->
                syncSelectedDocumentFiles(
                    updatedDataModelList = updatedList,
                    previouslyAddedFilesToList = parameters.previouslyAddedFilesToList,
                    selectedDocumentTypeData = parameters.selectedDocumentTypeData,
                    documentTypeViewModel = parameters.documentTypeViewModel,
                )
            }
        ),
        displayFilesSectionContext = DisplayFilesSectionContext(
            displayFilesSectionContext.documentUploadConfig,
            displayFilesSectionContext.documentUploadContent,
            displayFilesSectionContext.feedbackMessageFocusRequester,
            displayFilesSectionContext.userPrefs
        ),
        stateConfig = SetupUploadConfigState(
            showOverallErrorText,
            isFileStagingInProgress,
            showFeedbackMessage
        ),
        onRequestOverallErrorFocus = onRequestOverallErrorFocus
    )
}

/**
 * Applies the difference between the saved baseline and the latest staged snapshot to
 * selectedDocumentTypeData.files. New names are appended. Names dropped from the snapshot are
 * passed to requestUpload and then removed.
 */
private fun syncSelectedDocumentFiles(
    updatedDataModelList: List<FilesAddedToUploadList>?,
    previouslyAddedFilesToList: List<FilesAddedToUploadList>?,
    selectedDocumentTypeData: DocumentTypeData,
    documentTypeViewModel: DocumentUploadViewModel,
) {
    // When previouslyAddedFilesToList is null, every updated file is new. A null updated list
    // makes removeFiles empty. Example: previous [a, b] and updated [b, c] give newFiles [c] and
    // removeFiles [a].
    val newFiles = updatedDataModelList?.filter { newFile ->
        previouslyAddedFilesToList?.none { it.fileName == newFile.fileName } ?: true
    }
    val removeFiles = previouslyAddedFilesToList?.filter { oldFile ->
        updatedDataModelList?.none { it.fileName == oldFile.fileName } ?: false
    }

    newFiles?.forEach { file ->
        selectedDocumentTypeData.files.add(file)
    }

    // filter builds a separate list before the loop, so removing from files inside forEach does
    // not iterate the list being changed. Once an entry has been removed it no longer matches, so
    // a later snapshot does not call requestUpload for it again.
    selectedDocumentTypeData.files.filter { file ->
        removeFiles?.any { it.fileName == file.fileName } ?: false
    }.forEach { file ->
        documentTypeViewModel.requestUpload(selectedDocumentTypeData, file)
        selectedDocumentTypeData.files.remove(file)
    }
}

/**
 * Entry composable that switches on the view model's upload state. It owns the staged-file list
 * and the type-info strings, and shares them with whichever branch is shown.
 */
@Composable
fun DocUploadScreen(
    docUploadScreenParameters: DocUploadScreenParameters,
    viewModelParameters: ViewModelParameters
) {
    // Plain remember resets to false after a configuration change. The saveable flags and the
    // staged list survive it.
    val isFileStagingInProgress = remember { mutableStateOf(false) }
    val showOverallErrorText = rememberSaveable { mutableStateOf(false) }
    // listSaver stores the list as a plain List and restores it as a fresh SnapshotStateList. This
    // works only if UploadedFile can be put in a saved-state Bundle.
    val displayStagedFiles = rememberSaveable(saver = listSaver(save = { it.toList() }, restore = { it.toMutableStateList() })) {
        mutableStateListOf<UploadedFile>()
    }
    val showFeedbackMessage = remember { mutableStateOf(false) }
    val uploadDocumentTypeName = remember { mutableStateOf("") }
    val uploadDocumentTypeDirection = remember { mutableStateOf("") }
    val uploadDocumentTypeDescription = remember { mutableStateOf("") }
    val uiState = docUploadScreenParameters.documentTypeViewModel.uploadState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // A new UserPreferences is created on every recomposition. It is not remembered.
    val userPrefs = UserPreferences(context)
    val progress = remember { mutableDoubleStateOf(0.0) }

    // get throws when selectedOptionInBottomSheet is outside the subtype list. A null type or a
    // null list makes this null, and the strings then keep their earlier values.
    val detailsFromSelected =
        docUploadScreenParameters.selectedDocumentTypeData?.documentSubTypeList?.get(
            docUploadScreenParameters.selectedOptionInBottomSheet
        )

    // These writes happen during composition. toString turns a null field into the text "null",
    // which then appears as the name, the direction or the description.
    detailsFromSelected?.let {
        uploadDocumentTypeName.value = it.docSubTypeName.toString()
        uploadDocumentTypeDirection.value = it.docSubTypeDirection.toString()
        uploadDocumentTypeDescription.value = it.docSubTypeDescription.toString()
    }

    // The state called showFeedbackMessage here is what the config exposes as isFilesAttached.
    // DocumentUploadScreenDisplay creates its own, separate showFeedbackMessage.
    val documentUploadConfigData = DocumentUploadConfig(
        selectedDocumentTypeData = docUploadScreenParameters.selectedDocumentTypeData,
        navController = docUploadScreenParameters.navController,
        uploadDocumentTypeName = uploadDocumentTypeName,
        uploadDocumentTypeDescription = uploadDocumentTypeDescription,
        isFilesAttached = showFeedbackMessage,
        uploadDocumentTypeDirection = uploadDocumentTypeDirection,
        displayStagedFiles = displayStagedFiles,
        remainingTotalFileSize = progress
    )

    val viewModelConfig = ViewModelConfig(
        documentTypeViewModel = docUploadScreenParameters.documentTypeViewModel,
        userPrefs = userPrefs,
        context = context
    )

    // LoadingState and SuccessState show the spinner. EmptyState and ErrorState show the editable
    // screen. ErrorState also clears the preferences and the staged files.
    when (uiState.value) {
        is UploadState.LoadingState -> {
            ErrorReporter.logError(
                FileValidators.createThrowable(),
                "docs_upload_state_loading",
                "The UI is loading on the doc upload screen.",
                "INFO"
            )
            val dataModel = docUploadScreenParameters.documentTypeViewModel.documentUploadModel.value
            UploadDocumentsLoadingSpinner(dataModel?.content, isFileStagingInProgress)
        }

        is UploadState.SuccessState -> {
            // The Unit key runs this once each time the success branch enters composition. For
            // example, 2 staged files and type code "ID" append
            // "?uploadedFilesCount=2&docTypeValue=ID". A null code appends "null".
            LaunchedEffect(key1 = Unit) {
                viewModelParameters.analyticsViewModel.logScreenView("secure document upload")
                ErrorReporter.logError(
                    FileValidators.createThrowable(),
                    "docs_upload_state_success",
                    "The UI loading has been completed for doc upload.",
                    "INFO"
                )
                docUploadScreenParameters.navController.navigate(
                    ScreenRoute.DocumentListRoute.route + "?uploadedFilesCount=${displayStagedFiles.size}&docTypeValue=${docUploadScreenParameters.selectedDocumentTypeData?.documentTypeCode}"
                )
            }
            val dataModel = docUploadScreenParameters.documentTypeViewModel.documentUploadModel.value
            UploadDocumentsLoadingSpinner(dataModel?.content, isFileStagingInProgress)
        }

        is UploadState.EmptyState -> {
            // The flag is remembered only while this branch stays in composition, so leaving the
            // empty state and coming back logs again.
            val isLoggingErrorOrEmptyState = remember { mutableStateOf(false) }
            LaunchedEffect(key1 = Unit) {
                if (!isLoggingErrorOrEmptyState.value) {
                    ErrorReporter.logError(
                        FileValidators.createThrowable(),
                        "docs_upload_state_empty",
                        "A state was not provided to the doc upload screen.",
                        "INFO"
                    )
                    isLoggingErrorOrEmptyState.value = true
                }
            }
            DocumentUploadScreenDisplay(
                documentUploadConfig = documentUploadConfigData,
                viewModelConfig = viewModelConfig,
                onClose = viewModelParameters.onClose,
                analyticsViewModel = viewModelParameters.analyticsViewModel,
                compressionSettings = CompressionSettings(
                    isCompressionRequested = docUploadScreenParameters.isCompressionRequested,
                    compressionMinFileSize = docUploadScreenParameters.compressionMinFileSize,
                    compressionRatio = docUploadScreenParameters.compressionRatio
                ),
                showOverallErrorText = showOverallErrorText,
                isFileStagingInProgress = isFileStagingInProgress
            )
        }

        UploadState.ErrorState -> {
            // This logging call sits in the composition body, so it runs on every recomposition of
            // the error branch, not once.
            ErrorReporter.logError(
                FileValidators.createThrowable(),
                "docs_upload_state_error",
                "The UI loading ended in error.",
                "ERROR"
            )
            // Keyed on the state value, so the preferences are cleared once per entry into the
            // error state, not once per recomposition.
            LaunchedEffect(key1 = uiState.value) {
                docUploadScreenParameters.documentTypeViewModel.clearPreferences()
            }
            // Clearing during composition empties the staged list on every recomposition while the
            // error state lasts, so no files stay staged on that screen.
            displayStagedFiles.clear()
            DocumentUploadScreenDisplay(
                documentUploadConfig = documentUploadConfigData,
                viewModelConfig = viewModelConfig,
                onClose = viewModelParameters.onClose,
                analyticsViewModel = viewModelParameters.analyticsViewModel,
                compressionSettings = CompressionSettings(
                    isCompressionRequested = docUploadScreenParameters.isCompressionRequested,
                    compressionMinFileSize = docUploadScreenParameters.compressionMinFileSize,
                    compressionRatio = docUploadScreenParameters.compressionRatio
                ),
                showOverallErrorText = showOverallErrorText,
                isFileStagingInProgress = isFileStagingInProgress
            )
        }
    }
}

/**
 * Draws the full-width Next button. Nothing is drawn when the content or its NextButton text is
 * null, which leaves the user with no way to submit.
 */
@Composable
fun DocumentUploadNextButton(
    content: DocumentUploadContent?,
    onClick: () -> Unit
) {
    Box {
        val nextButtonText = content?.NextButton
        nextButtonText?.let {
            ApexButton(
                it,
                { onClick() },
                "Document_Upload_Next_Button",
                Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimensions.button.height)
                    .padding(
                        start = AppTheme.dimensions.padding.horizontal.medium,
                        end = AppTheme.dimensions.padding.horizontal.medium,
                        bottom = AppTheme.dimensions.padding.vertical.large
                    )
            )
        }
    }
}

/**
 * Lays out the scrollable column in a fixed order: header, type info, overall error, file section,
 * then the Next button. Nothing inside the column is drawn unless both the selected document type
 * and the view model's data model are non-null.
 */
@Composable
private fun DocumentUploadScreenContent(
    config: DocumentUploadScreenConfig,
    state: DocumentUploadScreenState,
    models: DocumentUploadScreenViewModels,
    callbacks: DocumentUploadScreenCallbacks,
    focusManagement: DocumentUploadScreenFocusManagement
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        // The non-null selected type is captured here because DisplayFilesConfigParameters needs a
        // non-null DocumentTypeData.
        config.selectedDocumentTypeData?.let { selectedDocumentTypeData ->
            val dataModel = models.documentTypeViewModel.documentUploadModel.value
            dataModel?.let { model ->
                RenderDocumentUploadHeader(
                    config = RenderHeaderConfig(
                        navController = callbacks.navController,
                        selectedDocumentTypeData = config.selectedDocumentTypeData,
                        documentUploadContent = config.documentUploadContent,
                        dataModel = model,
                        isAnyRetryInProgress = config.isAnyRetryInProgress
                    ),
                    callbacks = RenderHeaderCallbacks(
                        analyticsViewModel = callbacks.analyticsViewModel,
                        focusRequester = focusManagement.focusRequester,
                        onClose = callbacks.onClose,
                        showUploadInProgressDialog = state.showUploadInProgressDialog,
                        displayStagedFiles = state.displayStagedFiles
                    )
                )

                DisplayDocumentTypeInfo(
                    state.uploadDocumentTypeName,
                    state.uploadDocumentTypeDescription,
                    state.uploadDocumentTypeDirection,
                    config.documentUploadContent
                )

                ShowOverallError(
                    showOverallErrorText = state.showOverallErrorText.value,
                    config = config.documentUploadConfig,
                    content = config.documentUploadContent,
                    focusRequester = focusManagement.overallErrorFocusRequester
                )
                // The file section is built only when content is present. The header and the Next
                // button are drawn even without it.
                config.documentUploadContent?.let { content ->
                    DisplayFilesSection(
                        parameters = DisplayFilesConfigParameters(
                            selectedDocumentTypeData = selectedDocumentTypeData,
                            content = content,
                            isFilesAttached = state.isFilesAttached,
                            displayStagedFiles = state.displayStagedFiles,
                            previouslyAddedFilesToList = config.selectedFiles,
                            documentTypeViewModel = models.documentTypeViewModel,
                            remainingTotalFileSize = state.remainingTotalFileSize,
                            documentType = config.documentType,
                            isCompressionRequested = config.compressionSettings.isCompressionRequested,
                            compressionMinFileSize = config.compressionSettings.compressionMinFileSize,
                            compressionRatio = config.compressionSettings.compressionRatio
                        ),
                        showOverallErrorText = state.showOverallErrorText,
                        isFileStagingInProgress = state.isFileStagingInProgress,
                        showFeedbackMessage = state.showFeedbackMessage,
                        displayFilesSectionContext = DisplayFilesSectionContext(
                            config.documentUploadConfig,
                            content,
                            focusManagement.feedbackMessageFocusRequester,
                            models.userPrefs
                        ),
                        onRequestOverallErrorFocus = {
                            state.showOverallErrorText.value = true
                            state.overallErrorFocusTrigger.value += 1
                        }
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                RenderDocumentUploadNextButton(
                    config = NextButtonConfig(
                        selectedDocumentTypeData = config.selectedDocumentTypeData,
                        documentUploadContent = config.documentUploadContent,
                        isAnyRetryInProgress = config.isAnyRetryInProgress
                    ),
                    state = NextButtonState(
                        displayStagedFiles = state.displayStagedFiles,
                        showFeedbackMessage = state.showFeedbackMessage,
                        feedbackMessageFocusTrigger = state.feedbackMessageFocusTrigger,
                        showOverallErrorText = state.showOverallErrorText,
                        overallErrorFocusTrigger = state.overallErrorFocusTrigger,
                        showUploadInProgressDialog = state.showUploadInProgressDialog
                    ),
                    models = NextButtonViewModels(
                        userPrefs = models.userPrefs,
                        documentTypeViewModel = models.documentTypeViewModel
                    )
                )
            }
        }
    }
}

/**
 * Centers a LoadingIndicator labelled with the page-loading text. The second line depends on
 * whether files are being staged: the staging message while staging, the loading description
 * otherwise.
 */
@Composable
fun UploadDocumentsLoadingSpinner(
    content: DocumentUploadContent?,
    isFileStagingInProgress: MutableState<Boolean>
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .semantics { contentDescription = "Circular progress indicator" }
            .testTag("ProgressBar"),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (isFileStagingInProgress.value) {
                // content?.PageLoadingText is joined with +, so a null content or null text gives
                // "null" followed by a newline. Kotlin's String?.plus writes null as "null".
                val loadingTextContent = content?.PageLoadingText + "\n" + (content?.contentLoadingMessage ?: "")
                LoadingIndicator(loadingTextContent)
            } else {
                // Outside staging, a null content or a null PageLoadingText draws only the empty
                // centered box.
                content?.PageLoadingText?.let {
                    // content is smart-cast to non-null here, because reaching this let needs a
                    // non-null PageLoadingText.
                    val loadingTextContent = it + "\n" + (content.LoadingDescription ?: "")
                    LoadingIndicator(loadingTextContent)
                }
            }
        }
    }
}

/**
 * Holds the screen's focus and message state, decides when the overall error appears, and passes
 * grouped state to DocumentUploadScreenContent. It also shows the retry-in-progress dialog and,
 * while staging, a full-screen spinner.
 */
@SuppressLint("MutableCollectionMutableState")
@Composable
fun DocumentUploadScreenDisplay(
    documentUploadConfig: DocumentUploadConfig,
    viewModelConfig: ViewModelConfig,
    onClose: (Intent) -> Unit,
    analyticsViewModel: UploadScreenTracker,
    compressionSettings: CompressionSettings,
    showOverallErrorText: MutableState<Boolean>,
    isFileStagingInProgress: MutableState<Boolean>
) {
    val showFeedbackMessage = rememberSaveable { mutableStateOf(false) }
    val uploadDocumentTypeName = documentUploadConfig.uploadDocumentTypeName
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val overallErrorFocusRequester = remember { FocusRequester() }
    val feedbackMessageFocusRequester = remember { FocusRequester() }
    // These counters exist only to re-key the focus effects. Each increment asks for focus again,
    // even if the related message was already visible.
    val overallErrorFocusTrigger = remember { mutableIntStateOf(0) }
    val feedbackMessageFocusTrigger = remember { mutableIntStateOf(0) }

    // Whether the last check found failed uploads; null until the first check
    val previousHadError = rememberSaveable { mutableStateOf<Boolean?>(null) }

    // The destructuring is positional, so it follows DocumentUploadConfig's property order.
    // Reordering those properties would silently swap the three MutableState<String> values, since
    // they share a type.
    val (
        selectedDocumentTypeData,
        navController,
        documentTypeName,
        uploadDocumentTypeDescription,
        isFilesAttached,
        uploadDocumentTypeDirection,
        displayStagedFiles,
        progress
    ) = documentUploadConfig
    val (documentTypeViewModel, userPrefs) = viewModelConfig
    // isLoading is true while any file status is LOADING. It becomes isAnyRetryInProgress for the
    // header and for the Next button.
    val isLoading =
        documentTypeViewModel.fileStatuses.collectAsStateWithLifecycle().value.values.any { it == LoadStatus.LOADING }
    // The effect key is a list of (name, uploadFailed) pairs, compared by value. So the effect
    // restarts only when a name, the list length, an order or a failure flag changes, not when
    // other fields change.
    val isFileListChanged = displayStagedFiles.map { it.fileName to it.uploadFailed }
    // For example, with previous null and a failure, the error shows and takes focus. With
    // previous true and a failure, it stays shown without refocusing. With previous true and no
    // failure, it hides. With previous false or null and no failure, it is left untouched. Loading
    // hides it, and the previous value is still updated.
    LaunchedEffect(isFileListChanged, isLoading) {
        val anyFailed = displayStagedFiles.any { it.uploadFailed }

        if (isLoading) {
            showOverallErrorText.value = false
        } else if (anyFailed && previousHadError.value != true) {
            showOverallErrorText.value = true
            overallErrorFocusTrigger.intValue++
        } else if (previousHadError.value == true && anyFailed) {
            showOverallErrorText.value = true
        } else if (previousHadError.value == true && !anyFailed) {
            showOverallErrorText.value = false
        }

        previousHadError.value = anyFailed
    }

    val showUploadInProgressDialog = remember { mutableStateOf(false) }
    // Only the count is the key, so replacing one file with another of a different name does not
    // re-run this.
    val displayStagedFilesChanged = displayStagedFiles.size

    LaunchedEffect(displayStagedFilesChanged) {
        // Adding any file hides the no-files message. Removing files never shows it again here.
        if (displayStagedFiles.isNotEmpty()) {
            showFeedbackMessage.value = false
        }
    }

    // mutableStateOf stores the reference it is given, so until state is restored this is the same
    // list object as selectedDocumentTypeData.files. Because it is remembered, a later change of
    // selectedDocumentTypeData does not replace it.
    val selectedFiles by rememberSaveable { mutableStateOf(selectedDocumentTypeData?.files) }
    val dataModel = documentTypeViewModel.documentUploadModel.value
    val documentUploadContent = dataModel?.content

    SetupDocumentUploadEffects(
        config = SetupEffectsConfig(
            focusRequester = focusRequester,
            focusManager = focusManager,
            documentUploadConfig = documentUploadConfig,
            type = uploadDocumentTypeName,
            documentUploadContent = documentUploadContent
        ),
        state = SetupEffectsState(
            overallErrorFocusTrigger = overallErrorFocusTrigger,
            showOverallErrorText = showOverallErrorText,
            overallErrorFocusRequester = overallErrorFocusRequester,
            feedbackMessageFocusTrigger = feedbackMessageFocusTrigger,
            showFeedbackMessage = showFeedbackMessage,
            feedbackMessageFocusRequester = feedbackMessageFocusRequester
        )
    )

    DocumentUploadScreenContent(
        config = DocumentUploadScreenConfig(
            selectedDocumentTypeData = selectedDocumentTypeData,
            documentUploadConfig = documentUploadConfig,
            documentUploadContent = documentUploadContent,
            selectedFiles = selectedFiles,
            documentType = selectedDocumentTypeData?.documentName.toString(),
            compressionSettings = compressionSettings,
            isAnyRetryInProgress = isLoading
        ),
        state = DocumentUploadScreenState(
            displayStagedFiles = displayStagedFiles,
            showUploadInProgressDialog = showUploadInProgressDialog,
            showOverallErrorText = showOverallErrorText,
            isFilesAttached = isFilesAttached,
            isFileStagingInProgress = isFileStagingInProgress,
            showFeedbackMessage = showFeedbackMessage,
            uploadDocumentTypeName = documentTypeName,
            uploadDocumentTypeDescription = uploadDocumentTypeDescription,
            uploadDocumentTypeDirection = uploadDocumentTypeDirection,
            remainingTotalFileSize = progress,
            feedbackMessageFocusTrigger = feedbackMessageFocusTrigger,
            overallErrorFocusTrigger = overallErrorFocusTrigger
        ),
        models = DocumentUploadScreenViewModels(
            documentTypeViewModel = documentTypeViewModel,
            userPrefs = userPrefs
        ),
        callbacks = DocumentUploadScreenCallbacks(
            navController = navController,
            analyticsViewModel = analyticsViewModel,
            onClose = onClose
        ),
        focusManagement = DocumentUploadScreenFocusManagement(
            focusRequester = focusRequester,
            overallErrorFocusRequester = overallErrorFocusRequester,
            feedbackMessageFocusRequester = feedbackMessageFocusRequester
        )
    )

    // Closing the dialog records the close event and clears the flag. The dialog shows again only
    // when a back, close or Next action finds a file still loading.
    ShowUploadInProgressAlert(
        showUploadInProgressDialog.value,
        {
            trackUploadEvent(
                "ftdocs",
                "documents",
                "upload retry in progress modal",
                "close"
            )
            showUploadInProgressDialog.value = false
        },
        documentUploadContent
    )

    // This spinner is emitted after the screen content whenever staging is in progress,
    // independent of the upload state.
    if (isFileStagingInProgress.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.Center
        ) {
            UploadDocumentsLoadingSpinner(documentUploadContent, isFileStagingInProgress)
        }
    }
}

/**
 * The effect is keyed on the list instance, and snapshotFlow re-reads the list whenever its
 * contents change, emitting only when the copied list differs. Each file reuses the saved entry
 * with the same name, with that entry's itemCode and other fields. Only unmatched files get a new
 * entry with an empty itemCode and mimeType. For example, saved a.pdf with itemCode "X1" plus
 * staged [a.pdf, b.pdf] reports [saved a.pdf, new b.pdf].
 */
@Composable
private fun ObserveUploadedFiles(
    uploadedFiles: List<UploadedFile>,
    previousFiles: List<FilesAddedToUploadList>?,
    onUpdated: (List<FilesAddedToUploadList>) -> Unit
) {
    LaunchedEffect(uploadedFiles) {
        snapshotFlow { uploadedFiles.toList() }
            .collect { filesSnapshot ->
                onUpdated(
                    filesSnapshot.map { file ->
                        previousFiles?.find { it.fileName == file.fileName } ?: FilesAddedToUploadList(
                            uri = file.uri.toString(),
                            fileName = file.fileName,
                            fileSize = file.fileSize,
                            date = file.date,
                            sizeInMb = file.sizeInMb,
                            fileStatus = file.fileStatus,
                            fileNotSupported = file.fileNotSupported,
                            exceededFileSize = file.exceededFileSize,
                            fileError = file.fileError,
                            fileType = file.fileType,
                            itemCode = "",
                            uploadFailed = file.uploadFailed,
                            mimeType = ""
                        )
                    }
                )
            }
    }
}

/**
 * Shows the error icon and the overall failure message in one focusable row. The row is attached
 * to the given FocusRequester, so the effects can move focus to it. mergeDescendants makes screen
 * readers read the icon and the text as one item.
 */
@Composable
fun OverallErrorMessageDisplay(
    content: DocumentUploadContent?,
    documentName: String,
    docSubTypeName: String,
    focusRequester: FocusRequester
) {
    Row(
        modifier = Modifier
            .focusRequester(focusRequester)
            .focusable()
            .semantics(mergeDescendants = true) {}
            .fillMaxWidth()
            .padding(
                start = AppTheme.dimensions.padding.horizontal.medium,
                end = AppTheme.dimensions.padding.horizontal.large
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.fdd_outlined_error_icon),
            contentDescription = "error",
            modifier = Modifier.testTag("overall_error_icon_id"),
            alignment = Alignment.Center
        )
        // Without an OverallUploadFailError text only the icon shows, and no analytics event is
        // sent.
        content?.OverallUploadFailError?.let { message ->
            LaunchedEffect(message, documentName, docSubTypeName) {
                trackUploadEvent(
                    "ftdocs",
                    documentName,
                    "core upload",
                    "over all error upload failure",
                    mapOf("vspgver" to docSubTypeName)
                )
            }

            DesignText(
                message,
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = AppTheme.dimensions.padding.horizontal.large,
                        end = AppTheme.dimensions.padding.horizontal.large
                    ),
                "overall_error_message_id",
                MaterialTheme.typography.bodyMedium,
                MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

/**
 * Turns the view model's limits and the content strings into an UploadConfig, then renders
 * UploadFilesSection with the compression, state and file-handling contexts. The size limits fall
 * back to 20.0 when the data model or its values are null.
 */
@Composable
private fun SetupUploadConfig(
    parameters: UploadConfigParameters,
    uploadValidator: RuleEngine<UploadedFile>,
    uploadValidatorForFile: RuleEngine<List<UploadedFile>>,
    displayFilesSectionContext: DisplayFilesSectionContext,
    setupUploadConfigState: SetupUploadConfigState,
    onRequestOverallErrorFocus: () -> Unit
) {
    val ioDispatcher = Dispatchers.IO
    val maximumIndividualFileSize =
        parameters.documentTypeViewModel.documentUploadModel.value?.individualFileSize ?: 20.0
    val uploadedFilesList = parameters.uploadedFiles
    val dataModel = parameters.documentTypeViewModel.documentUploadModel.value
    val totalFileSize =
        parameters.documentTypeViewModel.documentUploadModel.value?.totalFileSize ?: 20.0
    val acceptedFiles = dataModel?.acceptedFileTypes.toString()
    val uploadIcon = R.drawable.fdd_upload_icon
    val uploadButtonText = parameters.content?.UploadButton ?: ""
    val remainingSize = parameters.content?.remainingTotalSize
    val supportedFileText = parameters.content?.supportedFileTypes
    // toString makes a null FileNamePhoto the text "null", so the prefix becomes "null-". "Photo"
    // gives "Photo-".
    val nameSpecifyForPhoto = parameters.content?.FileNamePhoto.toString() + "-"
    val allowedFileExtension = ".jpeg"

    val config = UploadConfig(
        fileList = uploadedFilesList,
        attachButtonIcon = uploadIcon,
        maxSize = dataModel?.individualFileSize ?: 20.0,
        showTable = true,
        totalMaxSize = totalFileSize,
        acceptedFileTypes = acceptedFiles,
        uploadCallback = {
            parameters.isFilesAttached.value = parameters.uploadedFiles.isNotEmpty()
        },
        uploadButtonText = uploadButtonText,
        isCompressionRequested = false,
        fileValidator = uploadValidator,
        filesValidator = uploadValidatorForFile,
        isFileNameMandatoryOptional = true,
        supportingFileTypes = supportedFileText,
        fileNamePrefix = nameSpecifyForPhoto,
        fileNameSuffix = allowedFileExtension,
        customizedFileName = true,
        compressionAndStagingProgress = true,
        remainingSizeString = remainingSize
    )

    val documentTypeData = parameters.selectedDocumentTypeData
    val docSubTypeName = documentTypeData.selectedSubTypeDocumentDetails?.docSubTypeName

    // The subtype name is used when present, otherwise the document name
    val name = if (!docSubTypeName.isNullOrEmpty()) {
        docSubTypeName
    } else {
        documentTypeData.documentName
    }

    val content = parameters.content
    if (name != null && content != null) {
        UploadFilesSection(
            CompressionConfig(
                isCompressionRequested = parameters.isCompressionRequested,
                compressionMinFileSize = parameters.compressionMinFileSize,
                compressionRatio = parameters.compressionRatio
            ),
            UploadFilesContext(
                setupUploadConfigState.showOverallErrorText,
                setupUploadConfigState.isFileStagingInProgress,
                setupUploadConfigState.showFeedbackMessage,
                displayFilesSectionContext.documentUploadConfig,
                displayFilesSectionContext.documentUploadContent,
                displayFilesSectionContext.feedbackMessageFocusRequester,
                onRequestOverallErrorFocus
            ),
            AdditionalFilesContext(
                FileHandlingConfig(
                    config,
                    parameters.remainingTotalFileSize,
                    maximumIndividualFileSize,
                    parameters.documentTypeViewModel
                ),
                content,
                parameters.documentType,
                name,
                displayFilesSectionContext.userPrefs,
                documentTypeData,
                ioDispatcher
            )
        )
    }
}

/**
 * The two flags are computed during composition and captured by the click lambda. Reading the
 * staged list here subscribes to it, so recomposition keeps them current. While any file is
 * loading, a click only opens the dialog. With no selected document type, a click does nothing.
 */
@Composable
private fun RenderDocumentUploadNextButton(
    config: NextButtonConfig,
    state: NextButtonState,
    models: NextButtonViewModels
) {
    val context = LocalContext.current
    val showFeedbackMessage = state.displayStagedFiles.isEmpty()
    // A file counts as an error when its upload failed or it has any fileError text. One such file
    // blocks the whole upload.
    val showOverallErrorText =
        state.displayStagedFiles.any { it.uploadFailed || it.fileError.isNotEmpty() }
    val documentUploadContent = config.documentUploadContent
    DocumentUploadNextButton(
        content = documentUploadContent,
        onClick = {
            if (config.isAnyRetryInProgress) {
                state.showUploadInProgressDialog.value = true
            } else {
                config.selectedDocumentTypeData?.let { selectedDoc ->
                    onNextButtonClick(
                        hasNoFiles = showFeedbackMessage,
                        hasErrors = showOverallErrorText,
                        nextButtonContext = NextButtonContext(
                            showFeedbackMessage = state.showFeedbackMessage,
                            feedbackMessageFocusTrigger = state.feedbackMessageFocusTrigger,
                            showOverallErrorText = state.showOverallErrorText,
                            overallErrorFocusTrigger = state.overallErrorFocusTrigger,
                            displayStagedFiles = state.displayStagedFiles,
                            userPrefs = models.userPrefs,
                            documentTypeViewModel = models.documentTypeViewModel,
                            selectedDocumentTypeData = selectedDoc
                        ),
                        context = context
                    )
                }
            }
        }
    )
}

/**
 * Draws the page title and gives it two guards built from the retry state. The first guard may
 * also drop failed files.
 */
@Composable
private fun RenderDocumentUploadHeader(
    config: RenderHeaderConfig,
    callbacks: RenderHeaderCallbacks
) {
    val selectedDocumentTypeData = config.selectedDocumentTypeData
    ScreenPageTitle(
        ScreenPageTitleParams(
            config.navController,
            BackNavigationFlags(false, false, selectedDocumentTypeData?.hasSubType == true),
            config.documentUploadContent,
            config.dataModel
        ),
        callbacks.analyticsViewModel,
        callbacks.focusRequester,
        callbacks.onClose,
        {
            checkRetryBeforeBack(
                isAnyRetryInProgress = config.isAnyRetryInProgress,
                showUploadInProgressDialog = callbacks.showUploadInProgressDialog,
                displayStagedFiles = callbacks.displayStagedFiles
            )
        },
        {
            checkRetryInProgress(
                isAnyRetryInProgress = config.isAnyRetryInProgress,
                showUploadInProgressDialog = callbacks.showUploadInProgressDialog
            )
        }
    )
}

@Composable
private fun SetupDocumentUploadEffects(
    config: SetupEffectsConfig,
    state: SetupEffectsState
) {
    // Keyed on Unit, so the initial focus move happens once when these effects first enter
    // composition.
    LaunchedEffect(key1 = Unit) {
        focusAfterDelay(config.focusRequester, config.focusManager)
    }

    LaunchedEffect(state.overallErrorFocusTrigger.value) {
        // The check for a value above 0 stops the initial 0 from taking focus on first
        // composition. The delays let the newly shown error row be composed and attached first,
        // because requesting focus through an unattached FocusRequester fails.
        if (state.showOverallErrorText.value && state.overallErrorFocusTrigger.value > 0) {
            delay(100)
            config.focusManager.clearFocus()
            delay(300)
            state.overallErrorFocusRequester.requestFocus()
        }
    }

    LaunchedEffect(state.feedbackMessageFocusTrigger.value) {
        // The same trigger rule applies here with a single 100 ms delay. The current focus is not
        // cleared first.
        if (state.showFeedbackMessage.value && state.feedbackMessageFocusTrigger.value > 0) {
            delay(100)
            state.feedbackMessageFocusRequester.requestFocus()
        }
    }

    // Analytics logging
    LaunchedEffect(true) {
        config.documentUploadConfig.selectedDocumentTypeData?.documentName?.let { docName ->
            trackUploadPage(
                "ftdocs",
                docName,
                "core upload",
                mapOf("vspgver" to config.type.value)
            )
        }
    }
}

/**
 * Builds the validators and, when content is present, renders the upload configuration and starts
 * observing the staged list. The subtype name is used only when hasSubType is true. Its toString
 * gives "null" when a subtype is flagged but no details are selected.
 */
@Composable
fun UploadCompose(
    uploadConfigParems: UploadConfigParameters,
    previouslyAddedFilesToList: List<FilesAddedToUploadList>?,
    uploadCallbacks: UploadCallbacks,
    displayFilesSectionContext: DisplayFilesSectionContext,
    stateConfig: SetupUploadConfigState,
    onRequestOverallErrorFocus: () -> Unit
) {
    Column(modifier = Modifier.padding(vertical = AppTheme.dimensions.spacing.medium)) {
        val selectedSubType = if (uploadConfigParems.selectedDocumentTypeData.hasSubType == true) {
            uploadConfigParems.selectedDocumentTypeData.selectedSubTypeDocumentDetails?.docSubTypeName.toString()
        } else {
            ""
        }
        val uploadValidator = createValidator(
            content = uploadConfigParems.content,
            documentTypeViewModel = uploadConfigParems.documentTypeViewModel,
            documentName = uploadConfigParems.documentType,
            docSubTypeName = selectedSubType
        )

        // The multi-file engine gets an empty rule list.
        val uploadValidatorForFile = createFilesValidator()
        uploadConfigParems.content?.let {
            SetupUploadConfig(
                parameters = UploadConfigParameters(
                    uploadedFiles = uploadConfigParems.uploadedFiles,
                    isFilesAttached = uploadConfigParems.isFilesAttached,
                    content = uploadConfigParems.content,
                    documentTypeViewModel = uploadConfigParems.documentTypeViewModel,
                    remainingTotalFileSize = uploadConfigParems.remainingTotalFileSize,
                    selectedDocumentTypeData = uploadConfigParems.selectedDocumentTypeData,
                    documentType = uploadConfigParems.documentType,
                    isCompressionRequested = uploadConfigParems.isCompressionRequested,
                    compressionMinFileSize = uploadConfigParems.compressionMinFileSize,
                    compressionRatio = uploadConfigParems.compressionRatio
                ),
                uploadValidator = uploadValidator,
                uploadValidatorForFile = uploadValidatorForFile,
                displayFilesSectionContext = DisplayFilesSectionContext(
                    displayFilesSectionContext.documentUploadConfig,
                    displayFilesSectionContext.documentUploadContent,
                    displayFilesSectionContext.feedbackMessageFocusRequester,
                    displayFilesSectionContext.userPrefs
                ),
                setupUploadConfigState = SetupUploadConfigState(
                    showOverallErrorText = stateConfig.showOverallErrorText,
                    isFileStagingInProgress = stateConfig.isFileStagingInProgress,
                    showFeedbackMessage = stateConfig.showFeedbackMessage
                ),
                onRequestOverallErrorFocus = onRequestOverallErrorFocus
            )

            // The observer is started only with non-null content, so without content no list
            // updates reach syncSelectedDocumentFiles.
            ObserveUploadedFiles(
                uploadedFiles = uploadConfigParems.uploadedFiles,
                previousFiles = previouslyAddedFilesToList,
                onUpdated = uploadCallbacks.onUpdatedDataModelList
            )
        }
    }
}

@Composable
private fun ShowOverallError(
    showOverallErrorText: Boolean,
    config: DocumentUploadConfig,
    content: DocumentUploadContent?,
    focusRequester: FocusRequester
) {
    // The Spacer has no size of its own, so its height comes from the top and bottom padding
    // alone.
    if (showOverallErrorText) {
        Spacer(
            modifier = Modifier.padding(
                top = AppTheme.dimensions.padding.vertical.medium,
                bottom = AppTheme.dimensions.padding.vertical.medium
            )
        )
        val documentUploadDataModel = config.selectedDocumentTypeData
        val documentName = documentUploadDataModel?.documentName
        // A null document name hides the message even when the flag is true.
        if (documentName != null) {
            OverallErrorMessageDisplay(
                content = content,
                documentName = documentName,
                docSubTypeName = config.uploadDocumentTypeName.value,
                focusRequester = focusRequester
            )
        }
    }
}

/**
 * Returns a RuleEngine for whole file lists with an empty rule list.
 */
@Composable
private fun createFilesValidator(): RuleEngine<List<UploadedFile>> {
    val validator = RuleEngine<List<UploadedFile>>()
    validator.addRules(listOf<Validator<List<UploadedFile>>>().toMutableList())
    return validator
}
