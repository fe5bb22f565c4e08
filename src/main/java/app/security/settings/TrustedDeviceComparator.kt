package app.security.settings

import model.device.TrustedDevice

/**
 * Sort trusted devices in descending order by their addition timestamp.
 * Most recently added devices appear at the top of the list.
 */
class TrustedDeviceComparator : Comparator<TrustedDevice> {
    /**
     * Arguments are swapped for newest first: added at 200 sorts before 100.
     */
    override fun compare(
        first: TrustedDevice,
        second: TrustedDevice
    ): Int = compareValues(second.deviceAddedOn, first.deviceAddedOn)
}
