/*
 * Carries an optional map from sub-type keys to Details across a Parcel. The constructor taking a
 * Parcel and writeToParcel must agree on one layout: a presence flag, then the entry count, then
 * each key followed by its Details. The CREATOR companion builds instances through that
 * constructor.
 */
package com.solberia.document.upload.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class DocumentSubTypes (val docSubTypeDetails : Map<String, Details>?) :Parcelable{
    /**
     * A flag of 0 yields a null map without reading further. For example, a map holding only "a"
     * to d is read back from the sequence 1, 1, "a", then d's fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            incomingParcel ->
            val incomingSize = incomingParcel.let { parcel.readInt() }
            val map: MutableMap<String,Details> = mutableMapOf()
            for (index in 0 until incomingSize) {
                val key = incomingParcel.let { parcel.readString() }
                val incomingValue = incomingParcel.let { parcelableCreator<Details>().createFromParcel(parcel) }
                map[key!!] = incomingValue
            }
            map
        } ?: (null))

    /**
     * Any change to the order of writes here needs the same change in the parcel constructor, or
     * every later read is misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        docSubTypeDetails.let { docSubTypeDetailsLet ->

            parcel.writeInt(docSubTypeDetailsLet?.let { 1 } ?: 0)
                docSubTypeDetailsLet?.let { docSubTypeDetailsNotNull ->
                    parcel.writeInt(docSubTypeDetailsNotNull.size)
                    docSubTypeDetailsNotNull.keys.forEach { key ->
                        val value = docSubTypeDetailsNotNull[key]
                        parcel.writeString(key)
                        // The value has no null marker of its own, so the reader always expects
                        // one Details right after each key.
                        value?.writeToParcel(parcel, flags)
                    }
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentSubTypes> {
        override fun createFromParcel(parcel: Parcel): DocumentSubTypes {
            return DocumentSubTypes(parcel)
        }

        override fun newArray(size: Int): Array<DocumentSubTypes?> {
            return arrayOfNulls(size)
        }
    }


}
