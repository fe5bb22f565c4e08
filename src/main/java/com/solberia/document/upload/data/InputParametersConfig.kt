/*
 * Carries the settings for one document upload between Android components as a Parcelable:
 * document types, language, product, group and category codes, topic, accepted file types, size
 * limits, a metadata string and compression options. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor, so both lists must change together.
 */
package com.solberia.document.upload.data

import android.os.Parcel
import android.os.Parcelable

/**
 *
 *
 * The input parameters where all the input values
 * for a document upload are specified
 *
 * */

data class InputParametersConfig(
    val docTypeList: List<String>,
    val selectedLanguage: String,
    val productCode: String,
    val groupCode: String,
    val categoryCode: String,
    val topicName: String,
    val topicCode: String?,
    val acceptedFilesList: List<String>,
    val individualFileSize: Double,
    val totalFileSize: Double,
    val metadataMap: String,
    val isCompressionRequested: Boolean,
    val compressionMinFileSize: Double,
    val compressionRatio: Double
) : Parcelable {
    /**
     * Reads back what writeToParcel wrote, field by field in the same order. topicCode is the only
     * field allowed to come back null; a null for any cast String or list field throws instead.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList() as List<String>,
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString(),
        parcel.createStringArrayList() as List<String>,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString() as String,
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(docTypeList)
        parcel.writeString(selectedLanguage)
        parcel.writeString(productCode)
        parcel.writeString(groupCode)
        parcel.writeString(categoryCode)
        parcel.writeString(topicName)
        parcel.writeString(topicCode)
        parcel.writeStringList(acceptedFilesList)
        parcel.writeDouble(individualFileSize)
        parcel.writeDouble(totalFileSize)
        parcel.writeString(metadataMap)
        // The flag is stored as 1 or 0, and the parcel constructor turns it back with != 0.
        parcel.writeInt(if (isCompressionRequested) 1 else 0)
        parcel.writeDouble(compressionMinFileSize)
        parcel.writeDouble(compressionRatio)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the CREATOR name to build instances and arrays from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<InputParametersConfig> {
        override fun createFromParcel(parcel: Parcel): InputParametersConfig {
            return InputParametersConfig(parcel)
        }

        override fun newArray(size: Int): Array<InputParametersConfig?> {
            return arrayOfNulls(size)
        }
    }
}
