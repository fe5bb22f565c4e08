/*
 * Carries the four top-level config sections and moves them through an Android Parcel, while Gson
 * maps the same fields from JSON by their serialized names. writeToParcel and the Parcel
 * constructor are a matched pair: each section is stored as an int presence flag, followed by that
 * section's own data when it is non-null. The reader sees no field markers, so both sides must
 * keep the same section order.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data class representing a config section.
 *
 * @property settings Config response settings section.
 * @property features Config response features section.
 * @property serviceHosts Config response service hosts section.
 * @property servicePaths Config response service paths section.
 * @constructor Creates an instance of CogCSMobileConfigSection.
 */
data class CogCSMobileConfigSection (
    @SerializedName("settings") val settings: CogCSMobileConfigSettings?,
    @SerializedName("features") val features: CogCSMobileConfigFeatures?,
    @SerializedName("serviceHosts") val serviceHosts: CogCsMobileConfigServiceHosts?,
    @SerializedName("servicePaths") val servicePaths: CogCSMobileConfigServicePaths?
) : Parcelable {

    /**
     * Each argument reads a flag: 0 gives null, and any other value passes the same parcel to the
     * nested CREATOR, which reads that section's fields before the next flag. Kotlin evaluates
     * arguments left to right, so this order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else CogCSMobileConfigSettings.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else CogCSMobileConfigFeatures.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else CogCsMobileConfigServiceHosts.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() != 0) CogCSMobileConfigServicePaths.CREATOR.createFromParcel(parcel) else null
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, a section holding only features writes 0, then 1 and the features data, then 0
     * and 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (settings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            settings.writeToParcel(parcel, flags)
        }
        if (features == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            features.writeToParcel(parcel, flags)
        }
        if (serviceHosts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            serviceHosts.writeToParcel(parcel, flags)
        }
        if (servicePaths == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            servicePaths.writeToParcel(parcel, flags)
        }
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an all-null array
     * for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigSection> {
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigSection {
            return CogCSMobileConfigSection(parcel)
        }

        override fun newArray(size: Int): Array<CogCSMobileConfigSection?> {
            return arrayOfNulls(size)
        }
    }
}
