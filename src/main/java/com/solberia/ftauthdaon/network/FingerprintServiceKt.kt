/*
 * Builds the endpoint URLs and the header map that FingerprintService calls use; JvmName fixes the
 * facade class name Java callers see.
 */
@file:JvmName("FingerprintServiceKt")

package com.solberia.ftauthdaon.network

import app.endpoint.ServiceHost

private const val TOKEN_TYPE = "Accept-Token-Type: FAC"
private const val TOKEN_LOCATION = "Token-Location: HEADER"
private const val ACCEPT_TOKEN_LOCATION = "Accept-Token-Location: HEADER"
private const val X_ACF_SENSOR_DATA = "X-acf-sensor-data: HEADER"

/**
 * Each path is joined to the host label once, when this file's class initializes, so a later
 * change to that label would not reach these URLs.
 */
internal val FINGERPRINT_AUTH = ServiceHost.Pridania.label + "/user/factor/clientdevice/authentication"

internal val SINGLE_SHOT_AUTH = ServiceHost.Pridania.label + "/user/factor/clientdevice/singleAuthentication"

internal val FINGERPRINT_ENROLL = ServiceHost.Pridania.label + "/user/factor/clientdevice/enrollment"

internal val SILENT_ENROLL = ServiceHost.Pridania.label + "/user/factor/clientdevice/silent/enrollment"

internal val FINGERPRINT_AUTHENTICATORS = ServiceHost.Pridania.label + "/user/factor/clientdevice/authenticators"

internal val PUSH_AUTH = ServiceHost.Pridania.label + "/user/factor/push/authentication"

/**
 * Returns a read-only map with five entries; only the token type and sensor-data value vary, and
 * fsreqid is always empty.
 */
fun headerMap(
    tokenType: String,
    bapHeaderKey: String = ""
): Map<String, String> =
    mapOf(
        "Accept-Token-Type" to tokenType,
        "Token-Location" to "HEADER",
        "Accept-Token-Location" to "HEADER",
        "fsreqid" to "",
        "X-acf-sensor-data" to bapHeaderKey,
    )
