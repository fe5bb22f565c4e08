/*
 * Wraps an ordered list of document type code strings so it can pass through a Parcel. The list is
 * written with writeStringList and read back with createStringArrayList, so order is kept.
 */
package com.solberia.document.upload.data

import android.os.Parcel
import android.os.Parcelable

data class DocumentTypeCodesList(val documentTypeList: List<String>) : Parcelable{
    /**
     * Reads the list that writeToParcel wrote and casts the returned ArrayList to the read-only
     * List type.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList() as List<String>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(documentTypeList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentTypeCodesList> {
        override fun createFromParcel(parcel: Parcel): DocumentTypeCodesList {
            return DocumentTypeCodesList(parcel)
        }

        override fun newArray(size: Int): Array<DocumentTypeCodesList?> {
            return arrayOfNulls(size)
        }
    }


}
