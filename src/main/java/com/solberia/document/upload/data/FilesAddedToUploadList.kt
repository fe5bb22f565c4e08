/*
 * Holds one file's details for an upload list and lets Android pass it between components through
 * a Parcel. writeToParcel writes all thirteen properties in constructor order, with booleans as 1
 * or 0 ints, and CREATOR reads them back in that same order to build a new instance, so both
 * sequences must change together.
 */
package com.solberia.document.upload.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class to represent file details added to the list of files to upload
 */
data class FilesAddedToUploadList(
    val date: String,
    var exceededFileSize: Boolean,
    var fileError: String,
    var fileName: String,
    var fileNotSupported: Boolean,
    val fileSize: String,
    val fileStatus: String?,
    val fileType: String,
    val sizeInMb: Double,
    val uri: String,
    var itemCode: String,
    var uploadFailed: Boolean = false,
    var mimeType:String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<FilesAddedToUploadList> {
        override fun createFromParcel(parcel: Parcel): FilesAddedToUploadList {
            // Every string except fileStatus is read with !!, so a null at any of those positions
            // throws a NullPointerException.
            return FilesAddedToUploadList(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FilesAddedToUploadList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero declares no special contents such as file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        dest.writeInt(if (exceededFileSize) 1 else 0)
        dest.writeString(fileError)
        dest.writeString(fileName)
        dest.writeInt(if (fileNotSupported) 1 else 0)
        dest.writeString(fileSize)
        // fileStatus is the only nullable field; writeString stores the null and readString
        // returns it.
        dest.writeString(fileStatus)
        dest.writeString(fileType)
        dest.writeDouble(sizeInMb)
        dest.writeString(uri)
        dest.writeString(itemCode)
        dest.writeInt(if (uploadFailed) 1 else 0)
        dest.writeString(mimeType)

    }
}
