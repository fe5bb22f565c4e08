package com.solberia.document.upload.data

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * copy() shares these mutable holders, so writes through any copy change the same Compose state.
 * remainingTotalFileSize uses MutableDoubleState to hold its size in MB without boxing.
 */
data class DocumentUploadScreenState(
    val displayStagedFiles               : SnapshotStateList<UploadedFile>,
    val showUploadInProgressDialog       : MutableState<Boolean>,
    val showOverallErrorText             : MutableState<Boolean>,
    val isFilesAttached                  : MutableState<Boolean>,
    val isFileStagingInProgress          : MutableState<Boolean>,
    val showFeedbackMessage              : MutableState<Boolean>,
    val uploadDocumentTypeName           : MutableState<String>,
    val uploadDocumentTypeDescription    : MutableState<String>,
    val uploadDocumentTypeDirection      : MutableState<String>,
    val remainingTotalFileSize           : MutableDoubleState,
    val feedbackMessageFocusTrigger      : MutableState<Int>,
    val overallErrorFocusTrigger         : MutableState<Int>
    )
