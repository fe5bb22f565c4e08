/*
 * Holds bot and session identity settings and makes them Parcelable by hand. writeToParcel writes
 * the ten fields in declaration order, and Creator.createFromParcel reads them in the same order
 * with matching types. conversationId, languageLocal and contextName may be null; the rest are
 * required.
 */
package com.solberia.cognitive.sdk.core.models.config.init

import android.os.Parcel
import android.os.Parcelable

data class DefaultBotConfigInitializer(
        val botName: String,
        val clientId: String,
        val conversationId: String? = null,
        val channelName: String,
        val channelOrigin: String,
        val vendorProvider: String,
        val vaAppVersion: String,
        @Deprecated("enableLiveChat is deprecated")
        val enableLiveChat: Boolean,
        val languageLocal: String? = null,
        val contextName: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(botName)
        writeString(clientId)
        // writeString accepts null and readString returns it, so optional fields round-trip as
        // null without a separate presence flag.
        writeString(conversationId)
        writeString(channelName)
        writeString(channelOrigin)
        writeString(vendorProvider)
        writeString(vaAppVersion)
        // The flag is stored as an int: true writes 1, false writes 0, and the reader treats any
        // non-zero value as true.
        writeInt(if (enableLiveChat) 1 else 0)
        writeString(languageLocal)
        writeString(contextName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultBotConfigInitializer> = Creator()
    }

    class Creator : Parcelable.Creator<DefaultBotConfigInitializer> {
        override fun createFromParcel(parcel: Parcel): DefaultBotConfigInitializer {
            // Required fields are unwrapped with !!, so a null at any of those positions throws
            // NullPointerException.
            return DefaultBotConfigInitializer(
                    botName = parcel.readString()!!,
                    clientId = parcel.readString()!!,
                    conversationId = parcel.readString(),
                    channelName = parcel.readString()!!,
                    channelOrigin = parcel.readString()!!,
                    vendorProvider = parcel.readString()!!,
                    vaAppVersion = parcel.readString()!!,
                    enableLiveChat = parcel.readInt() != 0,
                    languageLocal = parcel.readString(),
                    contextName = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DefaultBotConfigInitializer?> {
            return arrayOfNulls(size)
        }
    }
}
