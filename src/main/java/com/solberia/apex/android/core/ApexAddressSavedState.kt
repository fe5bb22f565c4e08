/*
 * Keeps six nullable address strings with a view's parent saved state so they survive parceling.
 * The Parcel constructor must read them in the same order that writeToParcel writes them, and
 * CREATOR rebuilds each instance through that constructor.
 */
package com.solberia.apex.android.core

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import kotlin.jvm.JvmField

class ApexAddressSavedState : View.BaseSavedState {
    
    var addressLine1: String? = null
    var addressLine2: String? = null
    var city: String? = null
    var state: String? = null
    var zip: String? = null
    var country: String? = null

    constructor(superState: Parcelable?) : super(superState)

    /**
     * Order is addressLine1, addressLine2, city, state, zip, country; swapping any step on either
     * side shifts every later value into the wrong field.
     */
    constructor(source: Parcel) : super(source) {
        addressLine1 = source.readString()
        addressLine2 = source.readString()
        city = source.readString()
        state = source.readString()
        zip = source.readString()
        country = source.readString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Parent state goes first because super(source) consumes it before the address strings are
        // read.
        super.writeToParcel(out, flags)
        out.writeString(addressLine1)
        out.writeString(addressLine2)
        out.writeString(city)
        out.writeString(state)
        out.writeString(zip)
        out.writeString(country)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApexAddressSavedState> = object : Parcelable.Creator<ApexAddressSavedState> {
            override fun createFromParcel(source: Parcel): ApexAddressSavedState {
                return ApexAddressSavedState(source)
            }

            override fun newArray(size: Int): Array<ApexAddressSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
