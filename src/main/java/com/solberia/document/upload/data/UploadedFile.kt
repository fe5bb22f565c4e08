package com.solberia.document.upload.data

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 *  [UploadedFile] class is a parcelable class representation of uploaded file also holds
 *  some additional information related to file upload screen
 */
@Keep
@Parcelize
data class UploadedFile(
    @TypeParceler<Uri, UriParceler>() val uri: Uri,
    @Keep var fileName: String,
    @Keep val fileSize: String,
    @Keep val date: String,
    @Keep val sizeInMb: Double = 0.0,
    @Keep val fileStatus: String? = null,
    @Keep var fileNotSupported: Boolean = false,
    @Keep var exceededFileSize: Boolean = false,
    @Keep var fileError: String = "",
    @Keep val fileType: String = "",
    @Keep var uploadFailed: Boolean = false,
    @Keep var duplicateFile: Boolean = false,
    @Keep var tagged: Boolean = false,
    @Keep var isFileDownloaded: Boolean = true,
    @Keep var retryCount: Int = 0
) : Parcelable
