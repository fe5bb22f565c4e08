/*
 * Holds the settings for a file-upload component in one immutable value: size and count limits,
 * accepted types, button labels and icon, naming and display flags, two callbacks that receive the
 * file list, and rule engines that check a single file or the whole list.
 */
package com.solberia.document.upload.data

import com.solberia.document.upload.ui.RuleEngine
import java.util.ArrayList

/**
 * Every field has a default, so callers set only what differs and can derive variants with copy.
 * By default it allows one file, 10.0 per file and 20.0 in total, and both callbacks do nothing.
 */
data class UploadConfig(
    val fileList: List<UploadedFile> = ArrayList(),
    val attachButtonIcon: Int? = null,
    val maxSize: Double = 10.0,
    val isDuplicates: Boolean = true,
    val showTable: Boolean = true,
    val totalMaxSize: Double = 20.0,
    val acceptedFileTypes: String? = null,
    val totalSize: Double = 0.0,
    val uploadCallback: (List<UploadedFile>) -> Unit = {},
    val maxFiles: Int = 1,
    val fileTypesAllowedHeader: String? = null,
    val fileNotSupportedError: String? = null,
    val uploadButtonText: String = "Upload",
    val uploadButtonCallBack: (List<UploadedFile>) -> Unit = {},
    val chooseFileButtonText: String = "Choose files",
    val allowMultiple: Boolean = false,
    val fileValidator: RuleEngine<UploadedFile> = RuleEngine(),
    val filesValidator: RuleEngine<List<UploadedFile>> = RuleEngine(),
    val customizedFileName: Boolean = false,
    val supportingFileTypes: String? = null,
    val fileNamePrefix: String? = null,
    val fileNameSuffix: String? = null,
    val trashIconGreen: Boolean = false,
    val hideBottomBorder: Boolean = false,
    val filePreview: Boolean = false,
    val remainingSizeString: String? = null,
    val isCompressionRequested: Boolean = false,
    val isFileNameMandatoryOptional: Boolean = false,
    val compressionAndStagingProgress: Boolean = false,
)
