/*
 * Carries the settings of one configurable feature, including version bounds, on/off and caching
 * flags, timing strings and two lists of in-person and by-phone entries, read from JSON keys by
 * Gson through the SerializedName annotations. The same object can be flattened into an Android
 * Parcel and rebuilt from it. writeToParcel writes fields in a fixed order and the nested Creator
 * reads them back in exactly that order. Nullable booleans and lists are written with a leading
 * presence flag so that null survives the round trip. List elements are written and read by
 * CogCSMobileConfigArrayItem's own parcel code.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeatureSAA (
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("minViableVersion") val minViableVersion: String?,
    @SerializedName("maxViableVersion") val maxViableVersion: String?,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("cached") val cached: Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge: String?,
    @SerializedName("appDuration") val appDuration: String?,
    @SerializedName("inPerson") val inPerson: String?,
    @SerializedName("byPhone") val byPhone: String?,
    @SerializedName("inPersonIds") val inPersonIds: List<CogCSMobileConfigArrayItem>?,
    @SerializedName("byPhoneIds") val byPhoneIds: List<CogCSMobileConfigArrayItem>?
):Parcelable{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(minViableVersion)
        dest.writeString(maxViableVersion)
        // A nullable Boolean is written as a presence int, then a value int: null writes a single
        // 0, false writes 1 then 0, and true writes 1 then 1.
        if (enabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (enabled) 1 else 0)
        }
        if (cached == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (cached) 1 else 0)
        }
        dest.writeString(maxCacheAge)
        dest.writeString(appDuration)
        dest.writeString(inPerson)
        dest.writeString(byPhone)
        // A nullable list is written as a presence flag, then its size, then each element. Null
        // writes a single 0, while an empty list writes 1 then 0, so the reader can tell the two
        // apart.
        if (inPersonIds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(inPersonIds.size)
            for (item in inPersonIds) {
                item.writeToParcel(dest, flags)
            }
        }
        if (byPhoneIds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(byPhoneIds.size)
            for (item in byPhoneIds) {
                item.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CogCSMobileConfigFeatureSAA> {
        /**
         * Reads must follow the write order in writeToParcel one for one. Reordering or skipping a
         * field here, or adding one there without adding it here, shifts every later read onto the
         * wrong bytes.
         */
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureSAA {
            val name = parcel.readString()
            val description = parcel.readString()
            val minViableVersion = parcel.readString()
            val maxViableVersion = parcel.readString()
            // The first readInt is the presence flag. When it is 0 the value int is never read,
            // which matches the single 0 that writeToParcel writes for null.
            val enabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val cached = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val maxCacheAge = parcel.readString()
            val appDuration = parcel.readString()
            val inPerson = parcel.readString()
            val byPhone = parcel.readString()
            // After a nonzero flag the next int is the element count. Each element is rebuilt in
            // turn by CogCSMobileConfigArrayItem.CREATOR, and a count of 0 yields an empty,
            // non-null list.
            val inPersonIds =
                if (parcel.readInt() == 0) null else ArrayList<CogCSMobileConfigArrayItem>().apply {
                    repeat(
                        parcel.readInt()
                    ) { add(CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel)) }
                }
            val byPhoneIds =
                if (parcel.readInt() == 0) null else ArrayList<CogCSMobileConfigArrayItem>().apply {
                    repeat(
                        parcel.readInt()
                    ) { add(CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel)) }
                }
            return CogCSMobileConfigFeatureSAA(
                name,
                description,
                minViableVersion,
                maxViableVersion,
                enabled,
                cached,
                maxCacheAge,
                appDuration,
                inPerson,
                byPhone,
                inPersonIds,
                byPhoneIds
            )
        }

        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureSAA?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android Parcelable
         * mechanism looks for the factory.
         */
        @JvmField val CREATOR: Parcelable.Creator<CogCSMobileConfigFeatureSAA> = Creator()
    }
}
