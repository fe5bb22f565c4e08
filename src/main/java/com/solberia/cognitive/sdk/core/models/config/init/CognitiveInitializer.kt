/*
 * Holds initialization settings and makes them Parcelable by hand. writeToParcel writes
 * metadataLocation, then the log level, then the three nested configs, all into the same parcel.
 * Creator.createFromParcel reads them back in exactly that order, so changing one side alone
 * misaligns every later field.
 */
package com.solberia.cognitive.sdk.core.models.config.init

import android.os.Parcel
import android.os.Parcelable
import com.solberia.cognitive.sdk.core.models.config.AutoSuggestConfig
import com.solberia.cognitive.sdk.core.models.config.VoiceResponseConfig
import com.solberia.cognitive.sdk.core.models.log.LogLevel
import kotlinx.parcelize.parcelableCreator

data class CognitiveInitializer(
        val metadataLocation: String,
        val logLevel: LogLevel = LogLevel.NONE,
        val autoSuggestConfig: AutoSuggestConfig = AutoSuggestConfig(),
        val voiceResponseConfig: VoiceResponseConfig = VoiceResponseConfig(),
        val defaultBotConfigInit: DefaultBotConfigInitializer) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(metadataLocation)
        // The enum is stored by name and restored with LogLevel.valueOf, which throws
        // IllegalArgumentException if the name matches no constant.
        writeString(logLevel.name)
        autoSuggestConfig.writeToParcel(dest, flags)
        voiceResponseConfig.writeToParcel(dest, flags)
        defaultBotConfigInit.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CognitiveInitializer> = Creator()
    }

    class Creator : Parcelable.Creator<CognitiveInitializer> {
        override fun createFromParcel(parcel: Parcel): CognitiveInitializer {
            return CognitiveInitializer(
                metadataLocation = parcel.readString()!!,
                logLevel = LogLevel.valueOf(parcel.readString()!!),
                autoSuggestConfig = parcelableCreator<AutoSuggestConfig>().createFromParcel(parcel),
                voiceResponseConfig = VoiceResponseConfig.CREATOR.createFromParcel(parcel),
                defaultBotConfigInit = DefaultBotConfigInitializer.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Gives the framework a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<CognitiveInitializer?> {
            return arrayOfNulls(size)
        }
    }
}
