/*
 * Carries an error flag and an empty flag through Android parcels as ints of 1 or 0, error first;
 * writeToParcel and CREATOR.createFromParcel must use the same order.
 */
package com.solberia.fidelityassistant.ui.models

import android.os.Parcel
import android.os.Parcelable

import com.google.errorprone.annotations.Keep

@Keep
data class ComponentFailure(
    val isError: Boolean = false,
    val isEmpty: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isError) 1 else 0)
        parcel.writeInt(if (isEmpty) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ComponentFailure> {

        /**
         * Any nonzero int reads back as true, so the 1 or 0 written above restores each flag
         * exactly.
         */
        override fun createFromParcel(parcel: Parcel): ComponentFailure {
            return ComponentFailure(
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ComponentFailure?> {
            return arrayOfNulls(size)
        }
    }
}
