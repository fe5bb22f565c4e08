package com.solberia.document.upload.ui

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.MutableDoubleState
import com.solberia.document.upload.data.DocumentUploadDataModel
import com.solberia.document.upload.data.UploadedFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the name and size of a picked content or file uri into an [UploadedFile]; a file larger
 * than [remainingTotalFileSize] (in MB) is flagged as exceeding the total. Null when the uri
 * cannot be read.
 */
fun getFileMetaData(context: Context, uri: Uri, remainingTotalFileSize: MutableDoubleState): UploadedFile? {
    return try {
        var name: String? = null
        var size = 0L
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            val file = File(uri.path.orEmpty())
            name = file.name
            size = file.length()
        } else {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
                }
            }
        }
        val fileName = name ?: return null
        val sizeInMb = size / (1024.0 * 1024.0)
        UploadedFile(
            uri = uri,
            fileName = fileName,
            fileSize = size.toString(),
            date = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date()),
            sizeInMb = sizeInMb,
            exceededFileSize = sizeInMb > remainingTotalFileSize.doubleValue,
            fileType = fileName.substringAfterLast(".", ""),
        )
    } catch (e: Exception) {
        ErrorReporter.logError(e, "docs_file_metadata_error", "Failed to read the metadata of URI:$uri", "ERROR")
        null
    }
}

/**
 * Copies the picked file into the cache under [fileName]. Returns the copy's uri and true, or the
 * picked uri and false when it could not be copied (for example a cloud file that did not download).
 */
suspend fun copyFileToCache(context: Context, uri: Uri, fileName: String): Pair<Uri, Boolean> =
    withContext(Dispatchers.IO) {
        try {
            val target = File(context.cacheDir, fileName)
            val input = context.contentResolver.openInputStream(uri) ?: return@withContext uri to false
            input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
            Uri.fromFile(target) to true
        } catch (e: Exception) {
            ErrorReporter.logError(e, "docs_copy_to_cache_error", "Failed to copy the file to the cache:$uri", "ERROR")
            uri to false
        }
    }

/**
 * Recompresses a JPEG or PNG picture into the compressed_images cache at quality 100 minus
 * [compressionRatio]; a ratio of 0 or less, or any other file, is returned as it is.
 */
suspend fun compressImageForUpload(context: Context, uri: Uri, compressionRatio: Double): Uri =
    withContext(Dispatchers.IO) {
        val name = uri.lastPathSegment.orEmpty().substringAfterLast('/')
        val extension = name.substringAfterLast(".", "").lowercase()
        if (compressionRatio <= 0 || extension !in listOf("jpg", "jpeg", "png")) return@withContext uri
        try {
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: return@withContext uri
            val dir = File(context.cacheDir, "compressed_images").apply { mkdirs() }
            val target = File(dir, name)
            val format = if (extension == "png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            target.outputStream().use { bitmap.compress(format, (100 - compressionRatio).toInt().coerceIn(0, 100), it) }
            Uri.fromFile(target)
        } catch (e: Exception) {
            ErrorReporter.logError(e, "docs_compress_image_error", "Failed to compress the image:$uri", "ERROR")
            uri
        }
    }

/**
 * Reads each picked file; one that fits the remaining total and [individualSize] is taken off
 * [remainingTotalFileSize]. Files that do not fit stay in the list, flagged for the validators.
 */
fun filterFilesBySize(
    pickedFiles: List<Pair<Uri, Boolean>>,
    context: Context,
    remainingTotalFileSize: MutableDoubleState,
    individualSize: Double,
): List<UploadedFile> =
    pickedFiles.mapNotNull { (uri, downloaded) ->
        getFileMetaData(context, uri, remainingTotalFileSize)?.also { file ->
            file.isFileDownloaded = downloaded
            if (!file.exceededFileSize && file.sizeInMb <= individualSize) {
                remainingTotalFileSize.doubleValue -= file.sizeInMb
            }
        }
    }

/**
 * When duplicates are checked, flags each new file whose name is already in [files].
 */
fun handleNewFiles(newFiles: List<UploadedFile>, files: List<UploadedFile>, isDuplicates: Boolean) {
    if (!isDuplicates) return
    newFiles.forEach { file -> file.duplicateFile = files.any { it.fileName == file.fileName } }
}

/**
 * Runs the rules on each new file: the first rule it fails gives its error text, and the model
 * then counts as having an error.
 */
fun addValidatedFiles(newFiles: List<UploadedFile>, validator: RuleEngine<UploadedFile>, dataModel: DocumentUploadDataModel?) {
    newFiles.forEach { file ->
        val result = validator.evaluate(file)
        if (result is UploadResult.Failure) {
            file.fileError = result.errorMessage
            dataModel?.hasError = true
        }
    }
}

/**
 * Deletes the cache folder [directoryName], logging [errorCode] and [errorMessage] when it fails.
 */
fun Context.clearCacheDirectory(directoryName: String, errorCode: String, errorMessage: String) {
    try {
        File(cacheDir, directoryName).deleteRecursively()
    } catch (e: Exception) {
        ErrorReporter.logError(e, errorCode, errorMessage, "ERROR")
    }
}
