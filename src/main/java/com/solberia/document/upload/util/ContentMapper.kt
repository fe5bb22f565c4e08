/*
 * Turns a flat string map into the upload screen's text bundle and an ordered list of
 * document-type records. buildUploadContent reads one entry per text field, and a missing entry
 * becomes an empty string rather than an error. buildDocumentTypes takes each type code and reads
 * its name and description from keys built from that code. It parses the code's subtype list entry
 * into subtype codes, then looks up each subtype's name, description and direction the same way.
 * The class keeps no state, so calls are independent and may run in any order.
 */
package com.solberia.document.upload.util

import com.solberia.document.upload.data.Details
import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.DocumentUploadContent

/**
 * Transforms raw content map entries into typed Kotlin data objects.
 */
class ContentMapper {

    /**
     * Builds [DocumentUploadContent] from a string value map.
     *
     * @param contentMap flattened map of all field key to content entries
     * @return a populated [DocumentUploadContent] object
     */
    fun buildUploadContent(contentMap: Map<String, String>): DocumentUploadContent {
        // Each value is looked up by the key enum's toString() result, so the map's keys must
        // match those strings exactly. Some parameter names differ from the key they read, for
        // example OverallUploadFailError from overallUploadFailError, RemoveButton from
        // removeButton and pdfFilePreviewForVoiceOver from pdfPreviewVoiceOver, so renaming one
        // side does not rename the other.
        return DocumentUploadContent(
            mobileNavTitle = contentMap[DocumentUploadContentKey.MobileNavTitle.toString()] ?: "",
            filesTitle = contentMap[DocumentUploadContentKey.FilesTitle.toString()] ?: "",
            docTypeTitle = contentMap[DocumentUploadContentKey.DocTypeTitle.toString()] ?: "",
            addDocuments = contentMap[DocumentUploadContentKey.AddDocuments.toString()] ?: "",
            dropDownTitle = contentMap[DocumentUploadContentKey.DropDownTitle.toString()] ?: "",
            defaultSelectionOption = contentMap[DocumentUploadContentKey.DefaultSelectionOption.toString()] ?: "",
            supportedFileTypes = contentMap[DocumentUploadContentKey.SupportedFileTypes.toString()] ?: "",
            remainingTotalSize = contentMap[DocumentUploadContentKey.RemainingTotalSize.toString()] ?: "",
            defaultState_web = contentMap[DocumentUploadContentKey.defaultState_web.toString()] ?: "",
            FileNamePhoto = contentMap[DocumentUploadContentKey.FileNamePhoto.toString()] ?: "",
            FileNameScan = contentMap[DocumentUploadContentKey.FileNameScan.toString()] ?: "",
            PageLoadingText = contentMap[DocumentUploadContentKey.PageLoadingText.toString()] ?: "",
            LoadingDescription = contentMap[DocumentUploadContentKey.LoadingDescription.toString()] ?: "",
            numOfDocsUploadedStatus = contentMap[DocumentUploadContentKey.numOfDocsUploadedStatus.toString()] ?: "",
            numOfDocsUploadedSingular = contentMap[DocumentUploadContentKey.numOfDocsUploadedSingular.toString()] ?: "",
            numOfDocsUploadedPlural = contentMap[DocumentUploadContentKey.numOfDocsUploadedPlural.toString()] ?: "",
            Uploadfail_message = contentMap[DocumentUploadContentKey.Uploadfail_message.toString()] ?: "",
            DocumentProceed = contentMap[DocumentUploadContentKey.DocumentProceed.toString()] ?: "",
            SubTypeNotSelected = contentMap[DocumentUploadContentKey.SubTypeNotSelected.toString()] ?: "",
            NoFilesAttached = contentMap[DocumentUploadContentKey.NoFilesAttached.toString()] ?: "",
            TotalFileSizeExceeded = contentMap[DocumentUploadContentKey.TotalFileSizeExceeded.toString()] ?: "",
            FileFormatIncorrect = contentMap[DocumentUploadContentKey.FileFormatIncorrect.toString()] ?: "",
            ErrorAlertTitle = contentMap[DocumentUploadContentKey.ErrorAlertTitle.toString()] ?: "",
            ErrorAlertDescription = contentMap[DocumentUploadContentKey.ErrorAlertDescription.toString()] ?: "",
            MaxFileSizeError = contentMap[DocumentUploadContentKey.MaxFileSizeError.toString()] ?: "",
            OverallUploadFailError = contentMap[DocumentUploadContentKey.overallUploadFailError.toString()] ?: "",
            mobileFileNameLengthError = contentMap[DocumentUploadContentKey.mobileFileNameLengthError.toString()] ?: "",
            IncorrectFileName = contentMap[DocumentUploadContentKey.IncorrectFileName.toString()] ?: "",
            MaxFileCountError = contentMap[DocumentUploadContentKey.MaxFileCountError.toString()] ?: "",
            MaxChildrenSizeError = contentMap[DocumentUploadContentKey.MaxChildrenSizeError.toString()] ?: "",
            FileAlreadyUploadedError = contentMap[DocumentUploadContentKey.FileAlreadyUploadedError.toString()] ?: "",
            UploadRequiredErrorMessage = contentMap[DocumentUploadContentKey.uploadRequiredErrorMessage.toString()] ?: "",
            contentLoadingMessage = contentMap[DocumentUploadContentKey.contentLoadingMessage.toString()] ?: "",
            AddButton = contentMap[DocumentUploadContentKey.AddButton.toString()] ?: "",
            EditButton = contentMap[DocumentUploadContentKey.EditButton.toString()] ?: "",
            NextButton = contentMap[DocumentUploadContentKey.NextButton.toString()] ?: "",
            ErrorAlertCloseButton = contentMap[DocumentUploadContentKey.ErrorAlertCloseButton.toString()] ?: "",
            UploadButton = contentMap[DocumentUploadContentKey.UploadButton.toString()] ?: "",
            SubmitButton = contentMap[DocumentUploadContentKey.SubmitButton.toString()] ?: "",
            NavBarCancelButton = contentMap[DocumentUploadContentKey.NavBarCancelButton.toString()] ?: "",
            RemoveButton = contentMap[DocumentUploadContentKey.removeButton.toString()] ?: "",
            AlertTitle = contentMap[DocumentUploadContentKey.AlertTitle.toString()] ?: "",
            AlertMessage = contentMap[DocumentUploadContentKey.AlertMessage.toString()] ?: "",
            AlertActionYesText = contentMap[DocumentUploadContentKey.AlertActionYesText.toString()] ?: "",
            AlertActionNoText = contentMap[DocumentUploadContentKey.AlertActionNoText.toString()] ?: "",
            TakePhoto = contentMap[DocumentUploadContentKey.TakePhoto.toString()] ?: "",
            ScanDocument = contentMap[DocumentUploadContentKey.ScanDocument.toString()] ?: "",
            AttachFile = contentMap[DocumentUploadContentKey.AttachFile.toString()] ?: "",
            ChoosePhoto = contentMap[DocumentUploadContentKey.ChoosePhoto.toString()] ?: "",
            updateSettingsTitle = contentMap[DocumentUploadContentKey.updateSettingsTitle.toString()] ?: "",
            updateSettingsDesc = contentMap[DocumentUploadContentKey.updateSettingsDesc.toString()] ?: "",
            updateSettingsButtonText = contentMap[DocumentUploadContentKey.updateSettingsButtonText.toString()] ?: "",
            addDocumentName = contentMap[DocumentUploadContentKey.addDocumentName.toString()] ?: "",
            editDocumentName = contentMap[DocumentUploadContentKey.editDocumentName.toString()] ?: "",
            uploadSubTypeName = contentMap[DocumentUploadContentKey.uploadSubTypeName.toString()] ?: "",
            thumbnailFilePreviewVoiceOverText = contentMap[DocumentUploadContentKey.thumbnailFilePreviewVoiceOver.toString()]?:"",
            filePreviewVoiceOver = contentMap[DocumentUploadContentKey.filePreviewVoiceOver.toString()]?:"",
            deleteVoiceOver = contentMap[DocumentUploadContentKey.deleteVoiceOver.toString()]?:"",
            deletedFileVoiceOver = contentMap[DocumentUploadContentKey.deletedFileVoiceOver.toString()]?: "",
            removedFileVoiceOver = contentMap[DocumentUploadContentKey.removedFileVoiceOver.toString()]?: "",
            pdfFilePreviewForVoiceOver = contentMap[DocumentUploadContentKey.pdfPreviewVoiceOver.toString()]?: "",
            fileUploadLoading = contentMap[DocumentUploadContentKey.fileUploadLoading.toString()]?:"",
            Uploadfail_noRetry = contentMap[DocumentUploadContentKey.Uploadfail_noRetry.toString()]?:"",
            uploadInProgressAlertTitle = contentMap[DocumentUploadContentKey.uploadInProgressAlertTitle.toString()]?:"",
            uploadInProgressAlertMessage = contentMap[DocumentUploadContentKey.uploadInProgressAlertMessage.toString()]?:"",
            fileRequirementsModalHeader = contentMap[DocumentUploadContentKey.fileRequirementsModalHeader.toString()]?:"",
            supportedFileCriteria = contentMap[DocumentUploadContentKey.supportedFileCriteria.toString()]?:"",
            fileRequirementsLink = contentMap[DocumentUploadContentKey.fileRequirementsLink.toString()]?:"",
            deleteAlertTitle = contentMap[DocumentUploadContentKey.deleteAlertTitle.toString()]?:"",
            deleteAlertDescription = contentMap[DocumentUploadContentKey.deleteAlertDescription.toString()]?:"",
            fileUploadedVoiceOver = contentMap[DocumentUploadContentKey.fileUploadedVoiceOver.toString()]?:"",
            retryUploadVoiceOver = contentMap[DocumentUploadContentKey.retryUploadVoiceOver.toString()]?:"",
            removeFileVoiceOver = contentMap[DocumentUploadContentKey.removeFileVoiceOver.toString()]?:"",
        )
    }

    /**
     * Builds a list of [DocumentTypeData] from a string value map and a list of document-type keys.
     *
     * @param contentMap flattened map of all field key to content entries
     * @param docTypeList ordered list of document type keys
     * @return a list of [DocumentTypeData] in the same order as [docTypeList], empty if it is null or empty
     */
    fun buildDocumentTypes(
        contentMap: Map<String, String>,
        docTypeList: List<String>?,
    ): List<DocumentTypeData> {
        // A null or empty list returns a new empty list. isNullOrEmpty also lets the compiler
        // treat docTypeList as non-null on the next line.
        if (docTypeList.isNullOrEmpty()) return ArrayList()
        // map keeps the input order and keeps duplicates, so a code listed twice yields two
        // identical records.
        return docTypeList.map { buildDocumentTypeData(contentMap, it) }
    }

    /**
     * Each record starts with no files and no selected subtype; only the name, description,
     * subtype map and the hasSubType flag come from the content map.
     */
    private fun buildDocumentTypeData(contentMap: Map<String, String>, docTypeValue: String): DocumentTypeData {
        // Keys are the type code plus a fixed suffix: for the code "ID" this reads
        // "ID_docTypeName" and "ID_docTypeDescription", and a missing key gives an empty string.
        val name = contentMap["${docTypeValue}_docTypeName"] ?: ""
        val desc = contentMap["${docTypeValue}_docTypeDescription"] ?: ""
        val subTypeCodes = parseSubTypeCodes(contentMap, docTypeValue, "_docSubtypes")
        val subTypeDetails = buildSubTypeDetails(contentMap, subTypeCodes)
        // The flag counts parsed codes, not built details. With codes [A, B] where B has no name,
        // hasSubType is true even though the subtype map holds only A.
        val hasMultipleClassifications = subTypeCodes.size > 1

        return DocumentTypeData(
            documentName = name,
            documentDescription = desc,
            hasSubType = hasMultipleClassifications,
            documentSubTypeList = subTypeDetails,
            files = ArrayList(),
            documentTypeCode = docTypeValue,
            selectedSubTypeDocumentDetails = null,
        )
    }

    /**
     * Reads the entry at docTypeValue + docSubTypeValueKey and splits it into trimmed subtype
     * codes. The placeholder codes "DEFAULT" and "PREDETERMINADO" are dropped, matched
     * case-sensitively.
     */
    private fun parseSubTypeCodes(
        contentMap: Map<String, String>,
        docTypeValue: String,
        docSubTypeValueKey: String,
    ): List<String> {
        val raw = contentMap["$docTypeValue$docSubTypeValueKey"] ?: ""
        if (raw.isBlank()) return emptyList()
        // Worked example: " [A, DEFAULT, B ,] " trims to "[A, DEFAULT, B ,]", loses its brackets
        // to become "A, DEFAULT, B ,", splits into four pieces and ends as [A, B]. Brackets are
        // removed only when both are present, so "[A,B" yields the code "[A".
        return raw.trim()
            .removeSurrounding("[", "]")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() && it != "DEFAULT" && it != "PREDETERMINADO" }
    }

    /**
     * The result is keyed by subtype name, not code. If two codes share a name, the later code's
     * details replace the earlier one, and the entry keeps its first position in the
     * insertion-ordered map.
     */
    private fun buildSubTypeDetails(
        contentMap: Map<String, String>,
        subTypeCodes: List<String>,
    ): Map<String, Details> {
        val result = mutableMapOf<String, Details>()
        for (code in subTypeCodes) {
            val name = contentMap["${code}_docSubTypeName"] ?: ""
            val desc = contentMap["${code}_docSubTypeDescription"] ?: ""
            val direction = contentMap["${code}_docSubTypeDirection"] ?: ""
            // A subtype without a name is left out, while an empty description or direction is
            // kept as an empty string.
            if (name.isBlank()) continue // skip entries with no names
            result[name] = Details(
                docSubTypeName = name,
                docSubTypeDirection = direction,
                docSubTypeDescription = desc,
                docSubTypeCode = code,
            )
        }

        return result
    }
}
