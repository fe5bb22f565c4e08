/*
 * Saves an option view's array of strings across view state save and restore, writing it after the
 * superclass state and rebuilding it from the Parcel through CREATOR.
 */
package com.solberia.apex.android.core

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class ApexOptionSavedState : View.BaseSavedState {
    var options: Array<String>? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        // createStringArray reads back what writeStringArray wrote, including a null array, so a
        // null options value is restored as null.
        options = source.createStringArray()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        if (options != null) {
            out.writeStringArray(options)
        } else {
            out.writeStringArray(null)
        }
    }

    companion object {
        const val SIZE = 8

        @JvmField
        val CREATOR: Parcelable.Creator<ApexOptionSavedState> = object : Parcelable.Creator<ApexOptionSavedState> {
            override fun createFromParcel(source: Parcel): ApexOptionSavedState {
                return ApexOptionSavedState(source)
            }

            override fun newArray(size: Int): Array<ApexOptionSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
