/*
 * Lets an experience record travel through Android Parcels, carrying its optional priority, its
 * timestamp, a mutable loaded flag and a list of ExperienceMetaData. The parcel holds only values
 * with no names, so writeToParcel and ExperienceParameterDataCreator must keep the same field
 * order. The list is written as a count, followed by each element in its own parcel form.
 */
package com.solberia.fidelityassistant.data.repos.extensions

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.solberia.fidelityassistant.ui.utils.ExperienceMetaData

@Keep
data class ExperienceParameterData(
    val rootName: String,
    val displayName: String?,
    val priority: Int? = null,
    val timeStamp: Long = 0L,
    var isLoaded: Boolean = false,
    val componentData: List<ExperienceMetaData>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExperienceParameterData> =
            ExperienceParameterDataCreator()
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rootName)
        dest.writeString(displayName)
        // presence flag, followed by the value when present
        dest.writeInt(if (priority == null) 0 else 1)
        priority?.let { dest.writeInt(priority) }
        dest.writeLong(timeStamp)
        // Booleans travel as an int; the reader treats any nonzero value as true.
        dest.writeInt(if (isLoaded) 1 else 0)
        dest.writeInt(componentData.size)
        componentData.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    class ExperienceParameterDataCreator : Parcelable.Creator<ExperienceParameterData> {
        override fun createFromParcel(parcel: Parcel): ExperienceParameterData {
            val rootName = parcel.readString()!!
            val displayName = parcel.readString()
            // The flag is read first and the value only when the flag is nonzero, so priority 5 is
            // read as 1,5 and null as a lone 0.
            val priority = if (parcel.readInt() == 0) null else parcel.readInt()
            val timeStamp = parcel.readLong()
            val isLoaded = parcel.readInt() != 0
            val componentDataSize = parcel.readInt()
            val componentData: MutableList<ExperienceMetaData> = mutableListOf()
            for (i in 0 until componentDataSize) {
                // Each element must consume exactly what its writeToParcel wrote, or every later
                // read is misaligned.
                componentData.add(ExperienceMetaData.CREATOR.createFromParcel(parcel))
            }
            return ExperienceParameterData(rootName, displayName, priority, timeStamp, isLoaded, componentData)
        }

        override fun newArray(size: Int): Array<ExperienceParameterData?> = arrayOfNulls(size)

    }
}
