package analytics

/**
 * A page or modal that analytics reports, under its name.
 */
interface DeviceModalState {
    val name: String
}
