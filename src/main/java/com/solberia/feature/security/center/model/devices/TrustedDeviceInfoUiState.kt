/*
 * Adapts a TrustedDevice into UI state that implements DeviceInfo and can be passed in a Parcel.
 * getDeviceType guesses a device type from the names, and the creator reads the four strings and
 * the Instant back in the order writeToParcel writes them.
 */
package com.solberia.feature.security.center.model.devices

import android.os.Parcel
import android.os.Parcelable
import app.device2.DeviceInfo
import app.devices.DeviceType
import model.device.TrustedDevice
import java.time.Instant

data class TrustedDeviceInfoUiState (
    val deviceId: String,
    override val deviceName: String,
    override val userAgent: String,
    val osName: String,
    val deviceAddedOn: Instant,
    ) : DeviceInfo, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrustedDeviceInfoUiState> = TrustedDeviceInfoUiStateCreator()
    }

    constructor(deviceInfo: TrustedDevice) : this(
        deviceId = deviceInfo.deviceId,
        deviceName = deviceInfo.deviceName,
        userAgent = deviceInfo.userAgentName,
        osName = deviceInfo.osName,
        deviceAddedOn = deviceInfo.deviceAddedOn
    )

    fun getDeviceType(): DeviceType {
        // Takes the first entry, in entries order, whose name appears in osName or deviceName,
        // ignoring case. For example, osName "iPhone OS" contains "IPHONE" and matches that entry.
        // With no match, the result is IPHONE.
        val deviceType = DeviceType.entries.find {
            osName.contains(it.name, ignoreCase = true) || deviceName.contains(it.name, ignoreCase = true)
        }
        return deviceType ?: DeviceType.IPHONE
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceId)
        dest.writeString(deviceName)
        dest.writeString(userAgent)
        dest.writeString(osName)
        dest.writeSerializable(deviceAddedOn)
    }

    class TrustedDeviceInfoUiStateCreator : Parcelable.Creator<TrustedDeviceInfoUiState> {
        override fun createFromParcel(parcel: Parcel): TrustedDeviceInfoUiState {
            // Arguments follow the write order, and each !! throws if that string came back null.
            return TrustedDeviceInfoUiState(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Instant
            )
        }

        override fun newArray(size: Int): Array<TrustedDeviceInfoUiState?> {
            return arrayOfNulls(size)
        }
    }
}
