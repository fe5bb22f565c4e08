/*
 * Holds the optional feature sections of a mobile config, filled from JSON through Gson's
 * SerializedName keys, and carries them across Android Parcels. writeToParcel writes each of the
 * fifteen sections in declaration order as an int marker (0 when null, 1 when present) followed,
 * only when present, by that section's own parcel data. The private Parcel constructor reads the
 * same sequence back and rebuilds each present section through its type's CREATOR. Both sides must
 * stay in the same field order, because adding, removing or reordering one field on a single side
 * shifts every later read.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every section is nullable, so a config that omits a feature key still parses, and callers must
 * null-check each section before using it.
 */
data class CogCSMobileConfigFeatures(
    @SerializedName("ccpInitializeEvent")
    val ccpInitializeEvent: CogCSMobileConfigFeatureCCPInitializeEvent?,
    @SerializedName("ccpPostInitializeEvent")
    val ccpPostInitializeEvent: CogCSMobileConfigFeatureCCPPostInitEvent?,
    @SerializedName("remoteConfig")
    val remoteConfig: CogCSMobileConfigFeatureRemoteConfig?,
    @SerializedName("welcomeMessage")
    val welcomeMessage: CogCSMobileConfigFeatureWelcomeMessage?,
    @SerializedName("userSuggestions")
    val userSuggestions: CogCSMobileConfigFeatureUserSuggestions?,
    @SerializedName("postLogin")
    val postLogin: CogCSMobileConfigFeaturePostLogin?,
    @SerializedName("webLinks")
    val webLinks: CogCSMobileConfigFeatureWebLinks?,
    @SerializedName("overlay")
    val overlay: CogCSMobileConfigFeatureOverlay?,
    @SerializedName("saa")
    val saa: CogCSMobileConfigFeatureSAA?,
    @SerializedName("launchConfig")
    val launchConfig: CogCSMobileConfigFeatureLaunchConfig?,
    @SerializedName("voice")
    val voice: CogCSMobileConfigFeatureVoice?,
    @SerializedName("hostDeepLinks")
    val hostDeepLinks: CogCSMobileConfigFeatureHostDeepLinks?,
    @SerializedName("router")
    val router: CogCSMobileConfigFeatureRouter?,
    @SerializedName("mockScripts")
    val mockScripts: CogCSMobileConfigFeatureMockScripts?,
    @SerializedName("useNewMobileConfig")
    val useNewMobileConfig: CogCSMobileConfigFeatureUseNewMobileConfig?
) : Parcelable {
    /**
     * Arguments are evaluated top to bottom, so each readInt consumes the marker for the next
     * field in the order writeToParcel produced. For example, reading 1, section bytes, 0, 1 gives
     * a ccpInitializeEvent built from those bytes, a null ccpPostInitializeEvent, and a
     * remoteConfig read from whatever follows the last 1. A 0 marker means no section data
     * follows, so the next readInt is already the following field's marker.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureCCPInitializeEvent.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureCCPPostInitEvent.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureRemoteConfig.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureWelcomeMessage.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureUserSuggestions.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeaturePostLogin.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureWebLinks.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureOverlay.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureSAA.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureLaunchConfig.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureVoice.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureHostDeepLinks.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureRouter.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureMockScripts.CREATOR.createFromParcel(
            parcel
        ),
        if (parcel.readInt() == 0) null else CogCSMobileConfigFeatureUseNewMobileConfig.CREATOR.createFromParcel(
            parcel
        )
    ) {
    }

    /**
     * Serialization is a flat sequence with no field names or lengths; the reader relies only on
     * position, so this order is the parcel format.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The marker lets the reader tell an absent section from a present one, since a nested
        // section's data cannot carry a null by itself.
        if (ccpInitializeEvent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested section writes its own fields with the same flags, and only its matching
            // CREATOR knows how many values to read back, so the types here must match those used
            // in the constructor.
            ccpInitializeEvent.writeToParcel(dest, flags)
        }
        if (ccpPostInitializeEvent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ccpPostInitializeEvent.writeToParcel(dest, flags)
        }
        if (remoteConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            remoteConfig.writeToParcel(dest, flags)
        }
        if (welcomeMessage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            welcomeMessage.writeToParcel(dest, flags)
        }
        if (userSuggestions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userSuggestions.writeToParcel(dest, flags)
        }
        if (postLogin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            postLogin.writeToParcel(dest, flags)
        }
        if (webLinks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            webLinks.writeToParcel(dest, flags)
        }
        if (overlay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            overlay.writeToParcel(dest, flags)
        }
        if (saa == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            saa.writeToParcel(dest, flags)
        }
        if (launchConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            launchConfig.writeToParcel(dest, flags)
        }
        if (voice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            voice.writeToParcel(dest, flags)
        }
        if (hostDeepLinks == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            hostDeepLinks.writeToParcel(dest, flags)
        }
        if (router == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            router.writeToParcel(dest, flags)
        }
        if (mockScripts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            mockScripts.writeToParcel(dest, flags)
        }
        // useNewMobileConfig is written last and read as the constructor's final argument; any new
        // field has to be added at the same position on both sides.
        if (useNewMobileConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            useNewMobileConfig.writeToParcel(dest, flags)
        }
    }

    /**
     * Returning 0 declares that this object puts no file descriptors into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that the Android Parcelable
     * contract looks up to rebuild instances of this class.
     */
    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigFeatures> {
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatures {
            return CogCSMobileConfigFeatures(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which the Parcel machinery
         * fills in when reading arrays of this type.
         */
        override fun newArray(size: Int): Array<CogCSMobileConfigFeatures?> {
            return arrayOfNulls(size)
        }
    }
}
