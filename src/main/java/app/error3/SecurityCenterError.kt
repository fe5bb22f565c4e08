/*
 * Defines a closed set of security center failures, each a singleton object holding a fixed
 * errorCode that the inherited toLogParams places beside the log level.
 */
package app.error3

/**
 * SecurityCenterError is a sealed class that represents errors specific to the security center
 * domain.
 *
 * @property errorCode The unique identifier for the error.
 */
sealed class SecurityCenterError(override val errorCode: String) : ErrorCode {
    /**
     * Each toString returns a short label rather than the code, so string output names the case
     * while log parameters carry the errorCode.
     */
    data object SecurityChecklistStatus : SecurityCenterError(errorCode = "SC-SecurityCenter-ChecklistStatus") {
        override fun toString(): String = "SecurityChecklistStatus"
    }

    data object ChecklistVeldeDorUpdate : SecurityCenterError(errorCode = "SC-SecurityCenter-ChecklistVeldeDorUpdate") {
        override fun toString(): String = "ChecklistVeldeDorUpdate"
    }

    /**
     * This code carries the SecuritySettings prefix, unlike the first two cases, so filtering logs
     * by SC-SecurityCenter will not match it.
     */
    data object SecuritySettingsContent : SecurityCenterError(errorCode = "SC-SecuritySettings-ContentFetch") {
        override fun toString(): String = "SecuritySettingsContent"
    }

    data object TrustedDevicesDeleteAll : SecurityCenterError(errorCode = "SC-TrustedDevices-DeleteAll") {
        override fun toString(): String = "TrustedDevicesDeleteAll"
    }

    data object TrustedDevicesDelete : SecurityCenterError(errorCode = "SC-TrustedDevices-Delete") {
        override fun toString(): String = "TrustedDevicesDelete"
    }

    data object TrustedDevicesGet : SecurityCenterError(errorCode = "SC-TrustedDevices-Get") {
        override fun toString(): String = "TrustedDevicesGet"
    }

    data object LoginHistoryGet : SecurityCenterError(errorCode = "SC-LoginHistory-Get") {
        override fun toString(): String = "LoginHistoryGet"
    }
}
