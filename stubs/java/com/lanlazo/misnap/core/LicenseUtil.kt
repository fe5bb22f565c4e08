// Stand-in for the capture SDK's licence check (the SDK is not served by any registry).
// This build carries no licence verifier, so no key is accepted: every licence counts as expired.
package com.lanlazo.misnap.core

object LicenseUtil {

    @JvmStatic
    fun isExpired(license: String): Boolean = true
}
