package com.solberia.document.upload.data

import androidx.compose.runtime.J0_2
import androidx.compose.runtime.N0_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.e_2

/**
 * Data class, so equals and copy cover every field; displayStagedFiles is a SnapshotStateList, so
 * staged-file edits notify Compose readers.
 */
internal data class DocumentUploadConfig(
    val selectedDocumentTypeData: DocumentTypeData?,
    val navController: e_2,
    val uploadDocumentTypeName: N0_2<String>,
    val uploadDocumentTypeDescription: N0_2<String>,
    val isFilesAttached: N0_2<Boolean>,
    val uploadDocumentTypeDirection: N0_2<String>,
    val displayStagedFiles: SnapshotStateList<UploadedFile>,
    val remainingTotalFileSize: J0_2
)
