/*
 * Holds a router feature entry parsed from JSON by Gson, including three lists of
 * CogCSMobileConfigArrayItem, and passes it between Android components as a Parcelable.
 * writeToParcel writes the seven scalar fields and then the three lists in declaration order, and
 * createFromParcel reads them in that same order. Each nullable value is preceded by a presence
 * int. Each list also writes its size and then every item's own parcel data, which the item's
 * writeToParcel writes and its CREATOR reads, so those two methods must stay aligned as well.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Absent JSON keys become null, while an empty JSON array becomes an empty list, which is parceled
 * as flag 1 and size 0 rather than as null.
 */
data class CogCSMobileConfigFeatureRouter (
    @SerializedName("name") val name:String?,
    @SerializedName("description") val description:String?,
    @SerializedName("minViableVersion") val minViableVersion:String?,
    @SerializedName("maxViableVersion") val maxViableVersion:String?,
    @SerializedName("enabled") val enabled:Boolean?,
    @SerializedName("cached") val cached:Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge:String?,

    @SerializedName("nlpTagsActionMap") val nlpTagsActionMap:List<CogCSMobileConfigArrayItem>?,
    @SerializedName("conversationActionMap") val conversationActionMap:List<CogCSMobileConfigArrayItem>?,
    @SerializedName("overlayActionMap") val overlayActionMap:List<CogCSMobileConfigArrayItem>?,

) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigFeatureRouter> {
        /**
         * Arguments are evaluated left to right, so the reads follow the write order exactly. A
         * single misaligned read would shift the value of every field that comes after it.
         */
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureRouter {
            return CogCSMobileConfigFeatureRouter(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if(parcel.readInt() == 0) null else {
                    // A new list is built on each read and is exposed only through the read-only
                    // List property.
                    val t : MutableList<CogCSMobileConfigArrayItem> = mutableListOf()
                    // The range end is evaluated once, so the size int is read a single time
                    // before the loop starts. A size of 0 reads nothing more and leaves the list
                    // empty.
                    for (i in 0 until parcel.readInt()){
                        // Each item consumes exactly the data its writeToParcel produced, which
                        // leaves the parcel positioned at the next item or field.
                        t.add(CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel))
                    }
                    t
                },
                if(parcel.readInt() == 0) null else {
                    val t : MutableList<CogCSMobileConfigArrayItem> = mutableListOf()
                    for (i in 0 until parcel.readInt()){
                        t.add(CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel))
                    }
                    t
                },
                if(parcel.readInt() == 0) null else {
                    val t : MutableList<CogCSMobileConfigArrayItem> = mutableListOf()
                    for (i in 0 until parcel.readInt()){
                        t.add(CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel))
                    }
                    t
                },
            )
        }

        /**
         * Parcelable.Creator needs this to build typed arrays, and every slot starts out null.
         */
        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureRouter?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(minViableVersion)
        dest.writeString(maxViableVersion)
        // A null value writes a single 0; otherwise the code writes 1 and then the value, so
        // enabled = true writes [1, 1].
        if(enabled == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(if(enabled) 1 else 0)
        }
        if(cached == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(if(cached) 1 else 0)
        }
        dest.writeString(maxCacheAge)

        // The layout is presence flag, size, then the items. A two-item list writes 1, 2, item
        // one, item two, while null writes only 0.
        if(nlpTagsActionMap == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(nlpTagsActionMap!!.size)
            // The same flags value is passed down to each item.
            nlpTagsActionMap!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        // This uses the same flag, size and items layout as nlpTagsActionMap, and the block must
        // stay after it to match the read order.
        if(conversationActionMap == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(conversationActionMap!!.size)
            conversationActionMap!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

        // This is the last field written, and createFromParcel also reads overlayActionMap last.
        if(overlayActionMap == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(overlayActionMap!!.size)
            overlayActionMap!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

}
