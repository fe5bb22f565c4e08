/*
 * Saves a text input view's entered text and a private secondary text across view state save and
 * restore, writing both after the superclass state and rebuilding them through CREATOR.
 */
package com.solberia.apex.android.core

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class ApexTextInputSavedState : View.BaseSavedState {
    var inputText: String? = null
    /**
     * Starts as an empty string and is changed only by the Parcel constructor, so a newly created
     * state writes an empty string here.
     */
    private var secondaryText: String? = ""

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        inputText = source.readString()
        secondaryText = source.readString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(inputText)
        out.writeString(secondaryText)
    }

    companion object {
        const val SIZE = 8

        @JvmField
        val CREATOR: Parcelable.Creator<ApexTextInputSavedState> = object : Parcelable.Creator<ApexTextInputSavedState> {
            override fun createFromParcel(source: Parcel): ApexTextInputSavedState {
                return ApexTextInputSavedState(source)
            }

            override fun newArray(size: Int): Array<ApexTextInputSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
