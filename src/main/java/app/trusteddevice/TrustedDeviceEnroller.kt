package app.trusteddevice

import app.brand.TmxDetails
import com.solberia.pridania.domain.model.TrustedDeviceRequest
import com.solberia.pridania.domain.model.TrustedDeviceResponse

/**
 * Interface abstraction for trusted device enrollment operations.
 */
interface TrustedDeviceEnroller {
  /**
   * Enrolls a trusted device using the provided request details.
   */
  suspend fun enrollTrustedDevice(
    request: TrustedDeviceRequest,
    tmxSdkDetails: TmxDetails? = null,
    bapHeaderKey: String? = null,
  ): TrustedDeviceResponse
}
