package app.security.settings

import model.device.DeviceInfo2

/**
 * Sort trusted devices in descending order by their addition timestamp.
 * Most recently added devices appear at the top of the list.
 */
class TrustedDeviceComparator : Comparator<DeviceInfo2> {
    /**
     * Arguments are swapped for newest first: added at 200 sorts before 100.
     */
    override fun compare(
        first: DeviceInfo2,
        second: DeviceInfo2
    ): Int = compareValues(second.deviceAddedOn, first.deviceAddedOn)
}
