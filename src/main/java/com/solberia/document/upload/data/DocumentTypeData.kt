/*
 * Holds one document type together with its sub-type map, the files attached to it and the
 * currently selected sub-type, and moves it through a Parcel field by field. The parcel
 * constructor must read in the same order that writeToParcel writes: two strings, the nullable
 * hasSubType, the sub-type map, the file list, the type code and the optional selected Details.
 * The files and selectedSubTypeDocumentDetails fields are var, so callers can replace them after
 * construction.
 */
package com.solberia.document.upload.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class DocumentTypeData(val documentName: String?,
                            val documentDescription: String?,
                            val hasSubType: Boolean?=false,
                            val documentSubTypeList: Map<String, Details> = emptyMap(),
                            var files: MutableList<FilesAddedToUploadList> = mutableListOf(),
                            val documentTypeCode: String?,
                            var selectedSubTypeDocumentDetails: Details? ):Parcelable{
    /**
     * hasSubType takes two ints, a presence flag and then the value, so null, false and true all
     * survive the round trip. For example, true is read from 1, 1 and null from a single 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            incomingParcel ->
            incomingParcel
                .let {
                if (parcel.readInt() != 0)
                    return@let true
                else
                    return@let false
            }
    } ?: (null),
    parcel.let { parcelLet ->
        val incomingSize = parcelLet.readInt()
        // This field is non-null, so the map begins directly with its count and has no presence
        // flag; an empty map is just 0.
        val map : MutableMap<String, Details> = mutableMapOf()
        for (index in 0 until incomingSize) {
            val key = parcelLet.let { it.readString() }
            val incomingValue = parcelLet.let { it.let { parcelableCreator<Details>().createFromParcel(it) } }
            map[key!!] = incomingValue
        }
        map
    },
        mutableListOf<FilesAddedToUploadList>().also {
            // The file count comes first, then each FilesAddedToUploadList is read through its own
            // CREATOR in list order.
            val listSize =parcel.readInt()
            for (index in 0 until listSize){
                it.add(FilesAddedToUploadList.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            // A zero flag means no sub-type was selected and gives null without reading any
            // Details.
            incomingParcel ->
            incomingParcel
                .let{
                    parcelableCreator<Details>().createFromParcel(parcel)
            }
        } ?: (null)
    )

    /**
     * Adding a field means inserting it at the same position here and in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentName)
        parcel.writeString(documentDescription)
        hasSubType.let { hasSubTypeNotNull ->

            parcel.writeInt(hasSubTypeNotNull?.let { 1 } ?: 0)
                hasSubTypeNotNull?.let {
                    parcel.writeInt(if (it) 1 else 0)
                }
        }
        parcel.writeInt(documentSubTypeList.size)
        documentSubTypeList.keys.forEach { key ->
            val value = documentSubTypeList[key]
            parcel.writeString(key)
            value?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(files.size)
        files.forEach { filesAddedToUploadList -> filesAddedToUploadList.writeToParcel(parcel, flags) }
        parcel.writeString(documentTypeCode)
        // The selected Details is written after a 1/0 presence flag, which matches the nullable
        // read at the end of the constructor.
        selectedSubTypeDocumentDetails.let { selectedSubTypeDocumentDetailsLet ->

            parcel.writeInt(selectedSubTypeDocumentDetailsLet?.let { 1 } ?: 0)
                selectedSubTypeDocumentDetailsLet?.let { selectedSubTypeDocumentDetailsNotNull ->
                    selectedSubTypeDocumentDetailsNotNull.writeToParcel(parcel, flags)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentTypeData> {
        override fun createFromParcel(parcel: Parcel): DocumentTypeData {
            return DocumentTypeData(parcel)
        }

        override fun newArray(size: Int): Array<DocumentTypeData?> {
            return arrayOfNulls(size)
        }
    }


}
