package com.solberia.feature.profile.android.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class TextActionButton(
    val label: String,
    val onClick: () -> Unit,
    val enabled: Boolean,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextActionButton> = TextActionButtonCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are read back by position, so this order (label, onClick, enabled) must match
     * createFromParcel. A click that is not Serializable (an ordinary lambda is not) is written as
     * null and reads back as a click that does nothing.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeSerializable(onClick as? Serializable)
        // enabled is stored as 1 or 0; on reading, any nonzero int becomes true.
        dest.writeInt(if (enabled) 1 else 0)
    }

    class TextActionButtonCreator : Parcelable.Creator<TextActionButton> {
        override fun createFromParcel(parcel: Parcel): TextActionButton {
            return TextActionButton(
                parcel.readString().orEmpty(),
                (parcel.readSerializable() as? () -> Unit) ?: {},
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TextActionButton?> {
            return arrayOfNulls(size)
        }
    }
}
