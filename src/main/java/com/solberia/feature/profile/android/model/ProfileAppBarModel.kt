/*
 * Carries an optional app bar title and an optional text action button across a Parcel.
 * writeToParcel writes the title, then a 1 or 0 presence flag, then the button's fields when a
 * button is present, and the creator reads them back in that order.
 */
package com.solberia.feature.profile.android.model

import android.os.Parcel
import android.os.Parcelable

data class ProfileAppBarModel(
    val title: String? = null,
    val textActionButton: TextActionButton? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileAppBarModel> = ProfileAppBarModelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // The 0/1 flag tells the reader whether button fields follow; createFromParcel treats any
        // nonzero value as present.
        textActionButton?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    class ProfileAppBarModelCreator : Parcelable.Creator<ProfileAppBarModel> {
        override fun createFromParcel(parcel: Parcel): ProfileAppBarModel {
            val title: String? = parcel.readString()
            val hasTextActionButton = parcel.readInt() != 0
            return ProfileAppBarModel(
                title,
                if (hasTextActionButton) TextActionButton.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ProfileAppBarModel?> {
            return arrayOfNulls(size)
        }
    }
}
