/*
 * Validation rules for a single UploadedFile, each a Validator that returns UploadResult.Success
 * or UploadResult.Failure carrying its configured message, or an empty string when that message is
 * null. Most failing checks call trackUploadError and then ErrorReporter.logError, but only while
 * the file's tagged flag is false. trackUploadError sets that flag, so once one validator has
 * reported a file, later validators still fail it without reporting again. A null input always
 * fails. Each validator exposes a fixed ValidationRule through category. Equality compares all
 * constructor values, while hashCode uses a subset of them, so equal validators always hash alike.
 */
package com.solberia.document.upload.ui

import com.solberia.document.upload.data.UploadedFile
import com.solberia.document.upload.util.ValidationRule

/**
 * Declares no abstract members of its own; it groups the validator classes and the companion that
 * supplies the throwable they log with.
 */
interface FileValidators {

    /**
     * Reports an Upload error.
     *
     * Returns [UploadResult.Failure] if [input] is invalid
     * Returns [UploadResult.Failure] if [input] is null
     * Returns [UploadResult.Success] if [input] is valid
     *
     */
    class FilenameCharsValidator(
        private var errorMessage: String?,
        private val documentType: String,
        private val documentSubType: String
    ) :
        Validator<UploadedFile> {
        private val validationType: ValidationRule = ValidationRule.REGEX
        override fun validate(input: UploadedFile?): UploadResult {
            // Allows only ASCII letters, digits, dot, underscore, space, parentheses and hyphen
            // across the whole name, with at least one character. For example "Scan (2)_v1.pdf"
            // passes, while "résumé.pdf", "a/b.pdf" and an empty name fail.
            val regex = Regex("^[A-Za-z0-9._ ()-]+$")
            if (input == null) {
                UploadResult.Failure(errorMessage ?: "")
            }
            // The trailing elvis turns a null input into Failure, so the let body only runs for a
            // non-null file.
            return input?.let { uploadedFile ->
                if (!regex.matches(uploadedFile.fileName)) {
                    // Tracking and logging run only for a file not yet tagged. trackUploadError
                    // sets tagged to true, so this file is reported once even if more validators
                    // fail it.
                    if (!uploadedFile.tagged) {
                        trackUploadError(uploadedFile, documentType, documentSubType, "filename characters error")
                        // Logged after tracking, with a newly created Throwable because no
                        // exception exists. The error code identifies which rule failed.
                        ErrorReporter.logError(
                            throwable = NoExceptionThrowable.createThrowable(),
                            errorCode = "jalteNor-filename-unsupported-characters",
                            errorMessage = "User tried to upload filename with unsupported characters",
                            logLevel = "ERROR",
                        )
                    }
                    // Returned whether or not the report ran, so an already tagged file still
                    // fails.
                    UploadResult.Failure(errorMessage ?: "")
                } else
                    UploadResult.Success
            } ?: UploadResult.Failure(errorMessage ?: "")
        }

        override val category: ValidationRule
            get() = validationType

        /**
         * Two validators are equal only when the message, document type and subtype all match.
         */
        override fun equals(other: Any?): Boolean {
            if (other is FilenameCharsValidator) {
                if (
                    other.errorMessage == this.errorMessage &&
                    other.documentType == this.documentType &&
                    other.documentSubType == this.documentSubType
                ) return true
            }
            return false
        }

        /**
         * Hashes only errorMessage, which equals also compares, so equal validators always share a
         * hash code.
         */
        override fun hashCode(): Int = errorMessage?.hashCode() ?: 0

    }

    /**
     * Reports an Upload error.
     *
     * Returns [UploadResult.Failure] if [input] is invalid
     * Returns [UploadResult.Failure] if [input] is null
     * Returns [UploadResult.Success] if [input] is valid
     *
     */
    class MaxFileSizeValidator(
        private var errorMessage: String?,
        private val maxSizeInMb: Double,
        private val documentType: String,
        private val documentSubType: String
    ) :
        Validator<UploadedFile> {
        private val validationType: ValidationRule = ValidationRule.MAX
        override fun validate(input: UploadedFile?): UploadResult {
            if (input == null) {
                UploadResult.Failure(errorMessage ?: "")
            }
            // The comparison is strictly greater: with maxSizeInMb 10.0, a 10.0 MB file passes and
            // a 10.01 MB file fails.
            return input?.let { uploadedFile ->
                if (uploadedFile.sizeInMb > maxSizeInMb) {
                    if (!uploadedFile.tagged) {
                        trackUploadError(uploadedFile, documentType, documentSubType, "individual file size error")
                        ErrorReporter.logError(
                            throwable = NoExceptionThrowable.createThrowable(),
                            errorCode = "jalteNor-file-size-limit-exceeded",
                            errorMessage = "User tried to upload beyond maximum allowed individual file size",
                            logLevel = "ERROR",
                        )
                    }
                    UploadResult.Failure(errorMessage ?: "")
                } else
                    UploadResult.Success
            } ?: UploadResult.Failure(errorMessage ?: "")
        }

        override val category: ValidationRule
            get() = validationType

        override fun equals(other: Any?): Boolean {
            if (other is MaxFileSizeValidator) {
                if (other.maxSizeInMb == maxSizeInMb
                    && other.errorMessage == errorMessage &&
                    other.documentType == documentType &&
                    other.documentSubType == documentSubType
                ) return true
            }
            return false
        }

        /**
         * Combines maxSizeInMb and errorMessage as 31 times the first hash plus the second. Both
         * fields are compared by equals, so equal validators hash alike.
         */
        override fun hashCode(): Int = 31 * maxSizeInMb.hashCode() + (errorMessage?.hashCode() ?: 0)

    }

    /**
     * Reports an Upload error.
     *
     * Returns [UploadResult.Failure] if [input] is invalid
     * Returns [UploadResult.Failure] if [input] is null
     * Returns [UploadResult.Success] if [input] is valid
     *
     */
    class AcceptedTypesValidator(
        private var errorMessage: String?,
        private val acceptedFileTypes: String,
        private val documentType: String,
        private val documentSubType: String
    ) :
        Validator<UploadedFile> {

        private val validationType: ValidationRule = ValidationRule.CONTAINS

        override fun validate(input: UploadedFile?): UploadResult {
            if (input == null) {
                UploadResult.Failure(errorMessage ?: "")
            }
            return input?.let { uploadedFile ->
                val fileExtension = uploadedFile.fileName.substringAfterLast(".", "").let {
                    if (it.isEmpty()) "" else ".${it.lowercase()}"
                }
                // acceptedFileTypes is a comma separated list whose entries are trimmed but not
                // lowercased, so ".pdf, .jpg" accepts ".pdf" and ".jpg", while an entry ".PDF"
                // never matches. An empty extension matches only if the list holds an empty entry,
                // such as after a trailing comma.
                if (fileExtension !in acceptedFileTypes.split(",").map { it.trim() }) {
                    if (!uploadedFile.tagged) {
                        trackUploadError(uploadedFile, documentType, documentSubType, "unsupported file type error")
                        ErrorReporter.logError(
                            throwable = NoExceptionThrowable.createThrowable(),
                            errorCode = "jalteNor-file-accept-types",
                            errorMessage = "User tried to upload invalid file format",
                            logLevel = "ERROR",
                        )
                    }
                    UploadResult.Failure(errorMessage ?: "")
                } else
                    UploadResult.Success
            } ?: UploadResult.Failure(errorMessage ?: "")
        }

        override val category: ValidationRule
            get() = validationType

        override fun equals(other: Any?): Boolean {
            if (other is AcceptedTypesValidator) {
                if (other.acceptedFileTypes == acceptedFileTypes
                    && other.errorMessage == errorMessage &&
                    other.documentType == documentType &&
                    other.documentSubType == documentSubType
                ) return true
            }
            return false
        }

        override fun hashCode(): Int = 31 * acceptedFileTypes.hashCode() + (errorMessage?.hashCode() ?: 0)

    }

    /**
     * Returns [UploadResult.Failure] if [input] is invalid
     * Returns [UploadResult.Failure] if [input] is null
     * Returns [UploadResult.Success] if [input] is valid
     *
     */
    class RetryLimitValidator(
        private var errorMessage: String?,
        private val documentType: String,
        private val documentSubType: String
    ) :
        Validator<UploadedFile> {
        private val validationType: ValidationRule = ValidationRule.RETRIES
        override fun validate(input: UploadedFile?): UploadResult {
            if (input == null) {
                UploadResult.Failure(errorMessage ?: "")
            }
            // Fails once retryCount reaches 3, so counts 0 to 2 pass. Unlike the other validators,
            // it neither tracks nor logs the failure.
            return input?.let { uploadedFile ->
                if (uploadedFile.retryCount >= 3) {
                    UploadResult.Failure(errorMessage ?: "")
                } else
                    UploadResult.Success
            } ?: UploadResult.Failure(errorMessage ?: "")
        }

        override val category: ValidationRule
            get() = validationType

        override fun equals(other: Any?): Boolean {
            if (other is RetryLimitValidator) {
                if (other.errorMessage == errorMessage &&
                    other.documentType == documentType &&
                    other.documentSubType == documentSubType
                ) return true
            }
            return false
        }

        override fun hashCode(): Int = errorMessage?.hashCode() ?: 0

    }

    /**
     * Reports an Upload error.
     *
     * Returns [UploadResult.Failure] if [input] is invalid
     * Returns [UploadResult.Failure] if [input] is null
     * Returns [UploadResult.Success] if [input] is valid
     *
     */
    class RequiredValidator(
        private var errorMessage: String?,
        private val documentType: String,
        private val documentSubType: String
    ) :
        Validator<UploadedFile> {
        private val validationType: ValidationRule = ValidationRule.REQUIRED
        override fun validate(input: UploadedFile?): UploadResult {
            if (input == null) {
                UploadResult.Failure(errorMessage ?: "")
            }
            // Fails names of 129 characters or more, so a 128 character name passes; only the
            // length is checked here.
            return input?.let { uploadedFile ->
                if (uploadedFile.fileName.length >= 129) {
                    if (!uploadedFile.tagged) {
                        trackUploadError(uploadedFile, documentType, documentSubType, "filename too long error")
                        ErrorReporter.logError(
                            throwable = NoExceptionThrowable.createThrowable(),
                            errorCode = "jalteNor-filename-length",
                            errorMessage = "User tried to upload filename too long",
                            logLevel = "ERROR",
                        )
                    }
                    UploadResult.Failure(errorMessage ?: "")
                } else
                    UploadResult.Success
            } ?: UploadResult.Failure(errorMessage ?: "")
        }

        override val category: ValidationRule
            get() = validationType

        override fun equals(other: Any?): Boolean {
            if (other is RequiredValidator) {
                if (
                    other.errorMessage == this.errorMessage &&
                    other.documentType == this.documentType &&
                    other.documentSubType == this.documentSubType
                ) return true
            }
            return false
        }

        override fun hashCode(): Int = errorMessage?.hashCode() ?: 0

    }

    /**
     * Reports an Upload error.
     *
     * Returns [UploadResult.Failure] if [input] is invalid
     * Returns [UploadResult.Failure] if [input] is null
     * Returns [UploadResult.Success] if [input] is valid
     *
     */
    class DuplicateFileValidator(
        private var errorMessage: String?,
        private val documentType: String,
        private val documentSubType: String
    ) :
        Validator<UploadedFile> {
        private val validationType: ValidationRule = ValidationRule.MIN
        override fun validate(input: UploadedFile?): UploadResult {
            if (input == null) {
                UploadResult.Failure(errorMessage ?: "")
            }
            // Relies on the duplicateFile flag already set on the file; no comparison with other
            // files happens here.
            return input?.let { uploadedFile ->
                if (uploadedFile.duplicateFile) {
                    if (!uploadedFile.tagged) {
                        trackUploadError(uploadedFile, documentType, documentSubType, "file already uploaded error")
                        ErrorReporter.logError(
                            throwable = NoExceptionThrowable.createThrowable(),
                            errorCode = "jalteNor-duplicate-file",
                            errorMessage = "User tried to upload duplicate file",
                            logLevel = "ERROR",
                        )
                    }
                    UploadResult.Failure(errorMessage ?: "")
                } else
                    UploadResult.Success
            } ?: UploadResult.Failure(errorMessage ?: "")
        }

        override val category: ValidationRule
            get() = validationType

        override fun equals(other: Any?): Boolean {
            if (other is DuplicateFileValidator) {
                if (
                    other.errorMessage == this.errorMessage &&
                    other.documentType == this.documentType &&
                    other.documentSubType == this.documentSubType
                ) return true
            }
            return false
        }

        override fun hashCode(): Int = errorMessage?.hashCode() ?: 0

    }


    /**
     * Reports an Upload error.
     *
     * Returns [UploadResult.Failure] if [input] is invalid
     * Returns [UploadResult.Failure] if [input] is null
     * Returns [UploadResult.Success] if [input] is valid
     *
     */
    class UploadFailedValidator(private var errorMessage: String?,
                                private val documentType: String,
                                private val documentSubType: String) :
        Validator<UploadedFile> {
        private val validationType: ValidationRule = ValidationRule.EQUAL

        /**
         * The when branches are checked in order, so a zero size file that was also not downloaded
         * is reported as a zero size error. The else branch covers files that fail only through
         * uploadFailed.
         */
        private fun getFailureReason(input: UploadedFile) : String{
            return when{
                input.sizeInMb == 0.0 -> "zero size or corrupted file uploaded error"
                !input.isFileDownloaded -> "cloud file download failure"
                else -> "upload failed try again"
            }
        }
        /**
         * Uses the same branch order as getFailureReason, so the tracked reason and the logged
         * message always describe the same cause.
         */
        private fun getFailureMessage(input: UploadedFile) : String{
            return when{
                input.sizeInMb == 0.0 -> "user tried to upload zero size file or corrupted file"
                !input.isFileDownloaded -> "Failed to download cloud storage file to local"
                else -> "User file upload failed"
            }
        }
        /**
         * Follows the same tagging rule as the other validators: the report happens only for an
         * untagged file, and trackUploadError then tags it.
         */
        private fun reportFailure(input: UploadedFile){
            if (!input.tagged) {
                trackUploadError(input, documentType, documentSubType, getFailureReason(input))
                ErrorReporter.logError(
                    throwable = NoExceptionThrowable.createThrowable(),
                    errorCode = "jalteNor-file-upload-failed",
                    errorMessage = getFailureMessage(input),
                    logLevel = "ERROR",
                )
            }
        }

        /**
         * Any one of the three conditions fails the file. A size of exactly 0.0 counts even when
         * uploadFailed is false and the file was downloaded.
         */
        private fun hasFailed(input: UploadedFile): Boolean {
            return input.uploadFailed || input.sizeInMb == 0.0 ||!input.isFileDownloaded
        }

        override val category: ValidationRule
            get() = validationType

        override fun equals(other: Any?): Boolean {
            if (other is UploadFailedValidator) {
                if (
                    other.errorMessage == this.errorMessage &&
                    other.documentType == this.documentType &&
                    other.documentSubType == this.documentSubType
                ) return true
            }
            return false
        }

        override fun validate(input: UploadedFile?): UploadResult {
            // Here null is handled by an early return rather than by a trailing elvis.
            if (input == null) return UploadResult.Failure(errorMessage ?: "")

            // Reporting comes before the Failure, so the file is already tagged when the result is
            // returned.
            return if (hasFailed(input)) {
                reportFailure(input)
                UploadResult.Failure(errorMessage ?: "")
            }else
                UploadResult.Success
        }

        override fun hashCode(): Int = errorMessage?.hashCode() ?: 0

    }

    /**
     * Reports an Upload error.
     *
     * Returns [UploadResult.Failure] if [input] is invalid
     * Returns [UploadResult.Failure] if [input] is null
     * Returns [UploadResult.Success] if [input] is valid
     *
     */
    class CombinedSizeValidator(
        private var errorMessage: String?,
        private val documentType: String,
        private val documentSubType: String
    ) :
        Validator<UploadedFile> {
        private val validationType: ValidationRule = ValidationRule.CUSTOM
        override fun validate(input: UploadedFile?): UploadResult {
            if (input == null) {
                UploadResult.Failure(errorMessage ?: "")
            }
            return input?.let { uploadedFile ->
                if (uploadedFile.exceededFileSize) {
                    if(!uploadedFile.tagged) {
                        trackUploadError(uploadedFile, documentType, documentSubType, "upload failed size error")
                        ErrorReporter.logError(
                            throwable = NoExceptionThrowable.createThrowable(),
                            errorCode = "jalteNor-combined-files-size-exceeded",
                            errorMessage = "User tried to upload beyond maximum allowed total file size",
                            logLevel = "ERROR",
                        )
                    }
                    UploadResult.Failure(errorMessage ?: "")
                } else
                    UploadResult.Success
            } ?: UploadResult.Failure(errorMessage ?: "")
        }

        override val category: ValidationRule
            get() = validationType

        override fun equals(other: Any?): Boolean {
            if (other is CombinedSizeValidator) {
                if (
                    other.errorMessage == this.errorMessage &&
                    other.documentType == this.documentType &&
                    other.documentSubType == this.documentSubType
                ) return true
            }
            return false
        }

        override fun hashCode(): Int = errorMessage?.hashCode() ?: 0

    }

    /**
     * Because the companion is named, NoExceptionThrowable.createThrowable() inside the nested
     * validators refers to this object.
     */
    companion object NoExceptionThrowable {
        /**
         * Builds a new Throwable on each call, so its captured stack trace points at the validator
         * that logs. Its message states that no real exception occurred.
         */
        fun createThrowable() = Throwable("No exception occurred, this is a log message")
    }
}
