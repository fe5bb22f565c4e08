/*
 * Saves a numeric input view's nullable Double across view state save and restore, writing it
 * after the superclass state and reading it back in the Parcel constructor through CREATOR.
 */
package com.solberia.apex.android.core

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class ApexNumericInputSavedState : View.BaseSavedState {
    var numericValue: Double? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        // A leading int flag records whether a value follows: 1 then the double, or just 0 for
        // null, so a null reads back as null rather than 0.0.
        numericValue = if (source.readInt() != 0) source.readDouble() else null
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(if (numericValue != null) 1 else 0)
        if (numericValue != null) {
            out.writeDouble(numericValue!!)
        }
    }

    companion object {
        const val SIZE = 8

        @JvmField
        val CREATOR: Parcelable.Creator<ApexNumericInputSavedState> = object : Parcelable.Creator<ApexNumericInputSavedState> {
            override fun createFromParcel(source: Parcel): ApexNumericInputSavedState {
                return ApexNumericInputSavedState(source)
            }

            override fun newArray(size: Int): Array<ApexNumericInputSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
