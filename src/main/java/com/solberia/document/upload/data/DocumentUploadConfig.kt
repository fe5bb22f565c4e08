/*
 * Groups the chosen document type, the NavController and the Compose state holders that screen
 * code reads and writes for an upload form.
 */
package com.solberia.document.upload.data

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavController

/**
 * A copy() shares these state holders, so a write through any copy is seen by all of them.
 */
data class DocumentUploadConfig(
    val selectedDocumentTypeData: DocumentTypeData?,
    val navController: NavController,
    val uploadDocumentTypeName: MutableState<String>,
    val uploadDocumentTypeDescription: MutableState<String>,
    val isFilesAttached: MutableState<Boolean>,
    val uploadDocumentTypeDirection: MutableState<String>,
    val displayStagedFiles: SnapshotStateList<UploadedFile>,
    val remainingTotalFileSize: MutableDoubleState
)
