package com.solberia.document.upload.ui

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.core.content.FileProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.document.upload.DocumentUploadState
import app.document.upload.DocumentUploadViewModel
import app.document.upload.SelectedDocumentUpload
import app.document.upload.UploadScreenTracker
import com.solberia.document.upload.R
import com.solberia.document.upload.data.BackNavigationFlags
import com.solberia.document.upload.data.DocListScreenConfig
import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.DocumentUploadContent
import com.solberia.document.upload.data.JalteNorResponse
import com.solberia.document.upload.data.JalteNorResultState
import com.solberia.document.upload.data.ScreenPageTitleParams
import com.solberia.document.upload.data.UploadedFile
import com.solberia.document.upload.data.UploadedVaultFile
import com.solberia.document.upload.util.DocsUploadedMessageFormatter
import com.solberia.document.upload.util.ScreenRoute
import designtext.DesignText
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.AppTheme
import ui.button.ApexButton

/**
 * The start screen: loads the document types and texts, lists the types with how many files of
 * each were uploaded, and opens the selector (a type with subtypes) or the upload screen. Submit
 * hands the uploaded files back through [onClose].
 */
@Composable
fun docListScreen(
    screenConfig: DocListScreenConfig,
    navController: NavController,
    documentTypeViewModel: DocumentUploadViewModel,
    docTypeList: List<String>,
    onClose: (Intent?) -> Unit,
    uploadScreenTracker: UploadScreenTracker,
) {
    LaunchedEffect(Unit) {
        // The types are loaded once per flow; coming back from an upload only resets its state.
        if (documentTypeViewModel.documentUploadModel.value == null) {
            DocListLoadLambda(documentTypeViewModel, docTypeList, screenConfig)(this)
        }
        documentTypeViewModel.clearPreferences()
        uploadScreenTracker.logScreenView("secure document upload")
    }
    val state by documentTypeViewModel.liveUiState.asFlow().collectAsStateWithLifecycle(null)
    val model = documentTypeViewModel.documentUploadModel.value
        ?: (state as? SelectedDocumentUpload)?.dataModel?.also { documentTypeViewModel.setDocumentUploadModel(it) }
    val content = model?.content
    val focusRequester = remember { FocusRequester() }
    if (state == DocumentUploadState.ErrorState) {
        Column {
            DesignText(stringResource(R.string.fdd_content_error_title), testTag = "doc_list_error_title_id")
            DesignText(stringResource(R.string.fdd_content_error_subtitle), testTag = "doc_list_error_subtitle_id")
        }
        return
    }
    if (model == null) {
        UploadDocumentsLoadingSpinner(content, remember { mutableStateOf(false) })
        return
    }
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        ScreenPageTitle(
            ScreenPageTitleParams(navController, BackNavigationFlags(true, false, false), content, model),
            uploadScreenTracker,
            focusRequester,
            onClose,
        )
        content?.docTypeTitle?.let {
            DesignText(
                it,
                Modifier.padding(AppTheme.dimensions.padding.horizontal.medium),
                "doc_list_title_id",
                AppTheme.typography.heading,
            )
        }
        model.documentTypeListData?.forEach { data ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { openDocumentType(navController, data) }
                    .padding(AppTheme.dimensions.padding.horizontal.medium),
            ) {
                DesignText(data.documentName.orEmpty(), testTag = "doc_list_name_id", style = AppTheme.typography.title)
                DesignText(data.documentDescription.orEmpty(), testTag = "doc_list_description_id")
                val uploaded = data.files.count { it.itemCode.isNotEmpty() }
                if (uploaded > 0) {
                    DocsUploadedMessageFormatter.formatUploadedCount(content, uploaded)?.let {
                        DesignText(it, testTag = "doc_list_uploaded_id")
                    }
                }
            }
        }
        content?.SubmitButton?.let {
            ApexButton(it, { onClose(buildSubmitIntent(model.topicCode, model.documentTypeListData.orEmpty())) }, "Doc_List_Submit_Button")
        }
    }
}

// A type with subtypes goes to the selector; one with a single subtype takes it and goes on to the upload.
private fun openDocumentType(navController: NavController, data: DocumentTypeData) {
    if (data.hasSubType == true) {
        navController.navigate(ScreenRoute.DocumentSelectorRoute.route + "?docTypeValue=${data.documentTypeCode}")
    } else {
        val subType = data.documentSubTypeList.keys.firstOrNull().orEmpty()
        data.selectedSubTypeDocumentDetails = data.documentSubTypeList[subType]
        navController.navigate(
            ScreenRoute.DocumentUploadRoute.route + "?docTypeValue=${data.documentTypeCode}&selectedOptionInBottomSheet=$subType"
        )
    }
}

// The result of the flow: the topic and every file the vault took, with its item code.
private fun buildSubmitIntent(topicCode: String?, documents: List<DocumentTypeData>): Intent {
    val files = documents.flatMap { data ->
        data.files.filter { it.itemCode.isNotEmpty() }.map { file ->
            UploadedVaultFile(
                docType = data.documentTypeCode,
                subType = data.selectedSubTypeDocumentDetails?.docSubTypeCode ?: data.documentTypeCode,
                fileSize = file.fileSize,
                mimeType = file.mimeType,
                fileName = file.fileName,
                itemCode = file.itemCode,
                uri = file.uri,
            )
        }
    }
    return Intent().putExtra(
        "jalteNorResponse",
        JalteNorResponse(topicCode = topicCode, files = files, status = JalteNorResultState.SUCCESS.name),
    )
}

/**
 * Shows the selector of [data]'s subtypes.
 */
@Composable
fun NavController.renderDocumentSelector(
    data: DocumentTypeData?,
    docLabelString: DocumentUploadContent?,
    documentTypeViewModel: DocumentUploadViewModel,
    onClose: (Intent) -> Unit,
    uploadScreenTracker: UploadScreenTracker,
) {
    DocumentSelector(this, data, docLabelString, documentTypeViewModel, onClose, uploadScreenTracker)
}

/**
 * The title bar of the flow's screens: Back (which leaves the flow from the list and goes back a
 * screen elsewhere, unless [onBack] holds it), the title, and Cancel, which asks before leaving
 * unless [onCancel] holds it.
 */
@Composable
fun ScreenPageTitle(
    params: ScreenPageTitleParams,
    tracker: UploadScreenTracker,
    focusRequester: FocusRequester,
    onClose: (Intent) -> Unit,
    onBack: () -> Boolean = { false },
    onCancel: () -> Boolean = { false },
) {
    val content = params.content
    val showCancelDialog = remember { mutableStateOf(false) }
    val goBack = {
        if (params.backNavigationFlags.isDocListScreen) {
            onClose(Intent().putExtra("isBackButtonClicked", true))
        } else if (!onBack()) {
            params.navController.popBackStack()
        }
    }
    BackHandler { goBack() }
    Row(modifier = Modifier.fillMaxWidth()) {
        IconButton(onClick = { goBack() }) {
            Icon(painterResource(R.drawable.fdd_ic_arrow_back), stringResource(R.string.fdd_doc_list_page_back))
        }
        DesignText(
            content?.mobileNavTitle.orEmpty(),
            Modifier.weight(1f).focusRequester(focusRequester).padding(AppTheme.dimensions.padding.vertical.small),
            "Document_Upload_Title",
            AppTheme.typography.title,
        )
        content?.NavBarCancelButton?.let {
            TextButton(onClick = {
                if (!onCancel()) {
                    tracker.logScreenView("cancel modal")
                    showCancelDialog.value = true
                }
            }) {
                DesignText(it, testTag = "Document_Upload_Cancel_Button")
            }
        }
    }
    if (showCancelDialog.value) {
        Dialog(onDismissRequest = { showCancelDialog.value = false }) {
            CancelDialogContent(
                content,
                { showCancelDialog.value = it },
                params.documentUploadDataModel,
                { intent ->
                    showCancelDialog.value = false
                    onClose(intent)
                },
            )()
        }
    }
}

/**
 * Tells the user to wait while a retry is running.
 */
@Composable
fun ShowUploadInProgressAlert(show: Boolean, onClose: () -> Unit, content: DocumentUploadContent?) {
    if (!show) return
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { DesignText(content?.ErrorAlertCloseButton.orEmpty()) } },
        title = { DesignText(content?.uploadInProgressAlertTitle.orEmpty()) },
        text = { DesignText(content?.uploadInProgressAlertMessage.orEmpty()) },
    )
}

/**
 * The files part of the upload screen: the supported types and remaining size, the staged files
 * with their errors and a Remove action, and the Add action, whose sheet takes a photo, picks
 * photos or attaches files. Each picked file is copied, measured and validated before it is staged.
 */
@Composable
fun UploadFilesSection(
    compressionConfig: com.solberia.document.upload.data.CompressionConfig,
    uploadFilesContext: UploadFilesContext,
    additionalFilesContext: AdditionalFilesContext,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val fileHandlingConfig = additionalFilesContext.fileHandlingConfig
    val config = fileHandlingConfig.config
    val content = additionalFilesContext.content
    val files = uploadFilesContext.documentUploadConfig.displayStagedFiles
    val remaining = fileHandlingConfig.remainingTotalFileSize
    val showSheet = remember { mutableStateOf(false) }
    val photoUri = remember { mutableStateOf<Uri?>(null) }

    LaunchedEffect(Unit) {
        remaining.doubleValue = config.totalMaxSize -
            files.filter { !it.exceededFileSize && it.sizeInMb <= fileHandlingConfig.individualSize }.sumOf { it.sizeInMb }
    }

    val stage: (List<Uri>) -> Unit = { uris ->
        if (uris.isNotEmpty()) {
            uploadFilesContext.isFileStagingInProgress.value = true
            scope.launch {
                withContext(additionalFilesContext.ioDispatcher) {
                    uris.forEach { uri ->
                        val picked = CopyPickedFileToTemp(context, uri, fileHandlingConfig)()
                        ProcessPickedFiles(context, picked, compressionConfig, fileHandlingConfig, files, uploadFilesContext.isFileStagingInProgress)()
                    }
                }
                config.uploadCallback(files)
            }
        }
    }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        photoUri.value?.takeIf { taken }?.let { stage(listOf(it)) }
    }
    val photoPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        stage(uris)
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        val clip = data?.clipData
        stage(if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data))
    }
    val chooserIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        .addCategory(Intent.CATEGORY_OPENABLE)
        .setType("*/*")
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    Column(modifier = Modifier.padding(horizontal = AppTheme.dimensions.padding.horizontal.medium)) {
        config.supportingFileTypes?.let { DesignText(it, testTag = "supported_file_types_id") }
        config.remainingSizeString?.let { DesignText(it, testTag = "remaining_size_id") }
        files.toList().forEach { file ->
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dimensions.padding.vertical.small)) {
                DesignText(file.fileName, testTag = "staged_file_name_id")
                if (file.fileError.isNotEmpty()) {
                    DesignText(file.fileError, testTag = "staged_file_error_id", color = MaterialTheme.colorScheme.error)
                }
                TextButton(onClick = {
                    files.remove(file)
                    if (!file.exceededFileSize && file.sizeInMb <= fileHandlingConfig.individualSize) {
                        remaining.doubleValue += file.sizeInMb
                    }
                    config.uploadCallback(files)
                }) {
                    DesignText("${content.RemoveButton} ${file.fileName}", testTag = "staged_file_remove_id")
                }
            }
        }
        // Continue with no file shows this message; the screen's focus effect moves to it through its requester.
        if (uploadFilesContext.showFeedbackMessage.value) {
            DesignText(
                content.NoFilesAttached,
                Modifier.focusRequester(uploadFilesContext.feedbackMessageFocusRequester).focusable(),
                "no_files_attached_id",
                color = MaterialTheme.colorScheme.error,
            )
        }
        ApexButton(config.uploadButtonText, { showSheet.value = true }, "Document_Upload_Add_Button")
    }

    if (showSheet.value) {
        val photoFile = File(context.cacheDir, "camera_photos/${config.fileNamePrefix}${System.currentTimeMillis()}${config.fileNameSuffix}")
        FileChooserSheet(
            FileChooserSheetContext(
                context = context,
                filesAndUris = mutableListOf(),
                cameraLauncher = cameraLauncher,
                fileHandlingConfig = fileHandlingConfig,
                uploadedFiles = files,
                hideBottomSheet = { showSheet.value = false },
                launcher = launcher,
                chooserIntent = chooserIntent,
                showScanner = remember { mutableStateOf(false) },
                photoPickerLauncher = photoPickerLauncher,
            ),
            content,
            onTakePhoto = {
                photoFile.parentFile?.mkdirs()
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", photoFile)
                photoUri.value = uri
                cameraLauncher.launch(uri)
            },
        )
    }
}

// The Add sheet: take a photo, choose photos, attach files (and scan, where a scanner is offered).
@Composable
private fun FileChooserSheet(sheet: FileChooserSheetContext, content: DocumentUploadContent, onTakePhoto: () -> Unit) {
    Dialog(onDismissRequest = sheet.hideBottomSheet) {
        Column {
            TextButton(onClick = { sheet.hideBottomSheet(); onTakePhoto() }) { DesignText(content.TakePhoto) }
            if (sheet.showScanner.value) {
                TextButton(onClick = { sheet.hideBottomSheet() }) { DesignText(content.ScanDocument) }
            }
            TextButton(onClick = {
                sheet.hideBottomSheet()
                sheet.photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }) { DesignText(content.ChoosePhoto) }
            TextButton(onClick = { sheet.hideBottomSheet(); sheet.launcher.launch(sheet.chooserIntent) }) {
                DesignText(content.AttachFile)
            }
        }
    }
}
