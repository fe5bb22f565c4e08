package daon

import com.qualevik.sdk.authenticator.CaptureFragmentFactory

/** The capture-fragment factory handed to the FIDO client: the SDK's own capture screens are used. */
class DaonServiceHandler : CaptureFragmentFactory
