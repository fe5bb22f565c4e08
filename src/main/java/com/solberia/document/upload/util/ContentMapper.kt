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
        // Every missing entry becomes "", so no field is ever null from here. Some field names
        // differ from their key's casing or wording, such as OverallUploadFailError from
        // overallUploadFailError and pdfFilePreviewForVoiceOver from pdfPreviewVoiceOver. When
        // adding a field, match the enum constant, not the field name.
        return DocumentUploadContent(
            mobileNavTitle = contentMap[ContentKey2.MobileNavTitle.toString()] ?: "",
            filesTitle = contentMap[ContentKey2.FilesTitle.toString()] ?: "",
            docTypeTitle = contentMap[ContentKey2.DocTypeTitle.toString()] ?: "",
            addDocuments = contentMap[ContentKey2.AddDocuments.toString()] ?: "",
            dropDownTitle = contentMap[ContentKey2.DropDownTitle.toString()] ?: "",
            defaultSelectionOption = contentMap[ContentKey2.DefaultSelectionOption.toString()] ?: "",
            supportedFileTypes = contentMap[ContentKey2.SupportedFileTypes.toString()] ?: "",
            remainingTotalSize = contentMap[ContentKey2.RemainingTotalSize.toString()] ?: "",
            defaultState_web = contentMap[ContentKey2.defaultState_web.toString()] ?: "",
            FileNamePhoto = contentMap[ContentKey2.FileNamePhoto.toString()] ?: "",
            FileNameScan = contentMap[ContentKey2.FileNameScan.toString()] ?: "",
            PageLoadingText = contentMap[ContentKey2.PageLoadingText.toString()] ?: "",
            LoadingDescription = contentMap[ContentKey2.LoadingDescription.toString()] ?: "",
            numOfDocsUploadedStatus = contentMap[ContentKey2.numOfDocsUploadedStatus.toString()] ?: "",
            numOfDocsUploadedSingular = contentMap[ContentKey2.numOfDocsUploadedSingular.toString()] ?: "",
            numOfDocsUploadedPlural = contentMap[ContentKey2.numOfDocsUploadedPlural.toString()] ?: "",
            Uploadfail_message = contentMap[ContentKey2.Uploadfail_message.toString()] ?: "",
            DocumentProceed = contentMap[ContentKey2.DocumentProceed.toString()] ?: "",
            SubTypeNotSelected = contentMap[ContentKey2.SubTypeNotSelected.toString()] ?: "",
            NoFilesAttached = contentMap[ContentKey2.NoFilesAttached.toString()] ?: "",
            TotalFileSizeExceeded = contentMap[ContentKey2.TotalFileSizeExceeded.toString()] ?: "",
            FileFormatIncorrect = contentMap[ContentKey2.FileFormatIncorrect.toString()] ?: "",
            ErrorAlertTitle = contentMap[ContentKey2.ErrorAlertTitle.toString()] ?: "",
            ErrorAlertDescription = contentMap[ContentKey2.ErrorAlertDescription.toString()] ?: "",
            MaxFileSizeError = contentMap[ContentKey2.MaxFileSizeError.toString()] ?: "",
            OverallUploadFailError = contentMap[ContentKey2.overallUploadFailError.toString()] ?: "",
            mobileFileNameLengthError = contentMap[ContentKey2.mobileFileNameLengthError.toString()] ?: "",
            IncorrectFileName = contentMap[ContentKey2.IncorrectFileName.toString()] ?: "",
            MaxFileCountError = contentMap[ContentKey2.MaxFileCountError.toString()] ?: "",
            MaxChildrenSizeError = contentMap[ContentKey2.MaxChildrenSizeError.toString()] ?: "",
            FileAlreadyUploadedError = contentMap[ContentKey2.FileAlreadyUploadedError.toString()] ?: "",
            UploadRequiredErrorMessage = contentMap[ContentKey2.uploadRequiredErrorMessage.toString()] ?: "",
            contentLoadingMessage = contentMap[ContentKey2.contentLoadingMessage.toString()] ?: "",
            AddButton = contentMap[ContentKey2.AddButton.toString()] ?: "",
            EditButton = contentMap[ContentKey2.EditButton.toString()] ?: "",
            NextButton = contentMap[ContentKey2.NextButton.toString()] ?: "",
            ErrorAlertCloseButton = contentMap[ContentKey2.ErrorAlertCloseButton.toString()] ?: "",
            UploadButton = contentMap[ContentKey2.UploadButton.toString()] ?: "",
            SubmitButton = contentMap[ContentKey2.SubmitButton.toString()] ?: "",
            NavBarCancelButton = contentMap[ContentKey2.NavBarCancelButton.toString()] ?: "",
            RemoveButton = contentMap[ContentKey2.removeButton.toString()] ?: "",
            AlertTitle = contentMap[ContentKey2.AlertTitle.toString()] ?: "",
            AlertMessage = contentMap[ContentKey2.AlertMessage.toString()] ?: "",
            AlertActionYesText = contentMap[ContentKey2.AlertActionYesText.toString()] ?: "",
            AlertActionNoText = contentMap[ContentKey2.AlertActionNoText.toString()] ?: "",
            TakePhoto = contentMap[ContentKey2.TakePhoto.toString()] ?: "",
            ScanDocument = contentMap[ContentKey2.ScanDocument.toString()] ?: "",
            AttachFile = contentMap[ContentKey2.AttachFile.toString()] ?: "",
            ChoosePhoto = contentMap[ContentKey2.ChoosePhoto.toString()] ?: "",
            updateSettingsTitle = contentMap[ContentKey2.updateSettingsTitle.toString()] ?: "",
            updateSettingsDesc = contentMap[ContentKey2.updateSettingsDesc.toString()] ?: "",
            updateSettingsButtonText = contentMap[ContentKey2.updateSettingsButtonText.toString()] ?: "",
            addDocumentName = contentMap[ContentKey2.addDocumentName.toString()] ?: "",
            editDocumentName = contentMap[ContentKey2.editDocumentName.toString()] ?: "",
            uploadSubTypeName = contentMap[ContentKey2.uploadSubTypeName.toString()] ?: "",
            thumbnailFilePreviewVoiceOverText = contentMap[ContentKey2.thumbnailFilePreviewVoiceOver.toString()]?:"",
            filePreviewVoiceOver = contentMap[ContentKey2.filePreviewVoiceOver.toString()]?:"",
            deleteVoiceOver = contentMap[ContentKey2.deleteVoiceOver.toString()]?:"",
            deletedFileVoiceOver = contentMap[ContentKey2.deletedFileVoiceOver.toString()]?: "",
            removedFileVoiceOver = contentMap[ContentKey2.removedFileVoiceOver.toString()]?: "",
            pdfFilePreviewForVoiceOver = contentMap[ContentKey2.pdfPreviewVoiceOver.toString()]?: "",
            fileUploadLoading = contentMap[ContentKey2.fileUploadLoading.toString()]?:"",
            Uploadfail_noRetry = contentMap[ContentKey2.Uploadfail_noRetry.toString()]?:"",
            uploadInProgressAlertTitle = contentMap[ContentKey2.uploadInProgressAlertTitle.toString()]?:"",
            uploadInProgressAlertMessage = contentMap[ContentKey2.uploadInProgressAlertMessage.toString()]?:"",
            fileRequirementsModalHeader = contentMap[ContentKey2.fileRequirementsModalHeader.toString()]?:"",
            supportedFileCriteria = contentMap[ContentKey2.supportedFileCriteria.toString()]?:"",
            fileRequirementsLink = contentMap[ContentKey2.fileRequirementsLink.toString()]?:"",
            deleteAlertTitle = contentMap[ContentKey2.deleteAlertTitle.toString()]?:"",
            deleteAlertDescription = contentMap[ContentKey2.deleteAlertDescription.toString()]?:"",
            fileUploadedVoiceOver = contentMap[ContentKey2.fileUploadedVoiceOver.toString()]?:"",
            retryUploadVoiceOver = contentMap[ContentKey2.retryUploadVoiceOver.toString()]?:"",
            removeFileVoiceOver = contentMap[ContentKey2.removeFileVoiceOver.toString()]?:"",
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
        // A null or empty list yields a new empty list rather than null.
        if (docTypeList.isNullOrEmpty()) return ArrayList()
        // The output keeps the input order, one entry per key; duplicate keys produce duplicate
        // entries.
        return docTypeList.map { buildDocumentTypeData(contentMap, it) }
    }

    /**
     * All lookups are the doc type value plus a suffix. For "ABC" they are "ABC_docTypeName",
     * "ABC_docTypeDescription" and "ABC_docSubtypes".
     */
    private fun buildDocumentTypeData(contentMap: Map<String, String>, docTypeValue: String): DocumentTypeData {
        val name = contentMap["${docTypeValue}_docTypeName"] ?: ""
        val desc = contentMap["${docTypeValue}_docTypeDescription"] ?: ""
        val subTypeCodes = parseSubTypeCodes(contentMap, docTypeValue, "_docSubtypes")
        val subTypeDetails = buildSubTypeDetails(contentMap, subTypeCodes)
        // This counts the parsed codes, not the details kept. With "[A, B]" and no name for B, the
        // result is true while subTypeDetails holds only A.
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

    private fun parseSubTypeCodes(
        contentMap: Map<String, String>,
        docTypeValue: String,
        docSubTypeValueKey: String,
    ): List<String> {
        // The raw value is a bracketed, comma-separated list. "[A, B, DEFAULT]" becomes ["A",
        // "B"].
        val raw = contentMap["$docTypeValue$docSubTypeValueKey"] ?: ""
        if (raw.isBlank()) return emptyList()
        // removeSurrounding strips only when both brackets are present, so "A, B" parses the same.
        // "[]" splits to a single blank item, which is filtered out, giving an empty list. The
        // DEFAULT and PREDETERMINADO placeholders are never returned as codes.
        return raw.trim()
            .removeSurrounding("[", "]")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotBlank() && it != "DEFAULT" && it != "PREDETERMINADO" }
    }

    private fun buildSubTypeDetails(
        contentMap: Map<String, String>,
        subTypeCodes: List<String>,
    ): Map<String, Details> {
        // Keyed by display name. Two codes with the same name keep the later code's details in the
        // earlier one's position, because mutableMapOf keeps insertion order.
        val result = mutableMapOf<String, Details>()
        for (code in subTypeCodes) {
            val name = contentMap["${code}_docSubTypeName"] ?: ""
            val desc = contentMap["${code}_docSubTypeDescription"] ?: ""
            val direction = contentMap["${code}_docSubTypeDirection"] ?: ""
            // Description and direction may still be empty for entries that are kept.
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
