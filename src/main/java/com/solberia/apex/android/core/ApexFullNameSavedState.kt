/*
 * Carries a full-name view's first, middle and last names across view state save and restore by
 * writing them into a Parcel after the superclass state. The Parcel constructor reads them back
 * through CREATOR, so it must read the three strings in exactly the order writeToParcel writes
 * them.
 */
package com.solberia.apex.android.core

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class ApexFullNameSavedState : View.BaseSavedState {
    var firstName: String? = null
    var middleName: String? = null
    var lastName: String? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        // Null names round-trip as null, since Parcel string reads and writes carry null values.
        firstName = source.readString()
        middleName = source.readString()
        lastName = source.readString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(firstName)
        out.writeString(middleName)
        out.writeString(lastName)
    }

    companion object {
        const val SIZE = 8

        @JvmField
        val CREATOR: Parcelable.Creator<ApexFullNameSavedState> = object : Parcelable.Creator<ApexFullNameSavedState> {
            override fun createFromParcel(source: Parcel): ApexFullNameSavedState {
                return ApexFullNameSavedState(source)
            }

            override fun newArray(size: Int): Array<ApexFullNameSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
