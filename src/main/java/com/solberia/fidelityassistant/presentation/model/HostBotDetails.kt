/*
 * Holds the host bot's identity strings, each with a default, so the no-argument constructor
 * yields a complete set.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class and its fields.
 */
@Keep
data class HostBotDetails(
    val applicationCCPVendorProviderName: String = "AcmeHelper",
    val clientId: String = "AcmeHelper",
    val applicationCCPVendorProvider: String = "AcmeHelper",
    val applicationCCPLocation: String = "android_va",
    val applicationCCPChannel: String = "AndroidVA",
    val channelOrigin: String = "acme://VAKit/remoteConfig"
)
