/*
 * Builds the default request headers from the client's app id and name, plus the fixed version and
 * JSON content type.
 */
package com.solberia.network

const val version = "1.0.*"

fun defaultHeaders(appId: String, appName: String) = mapOf(
    "AppID" to appId,
    "AppName" to appName,
    "Version" to version,
    "Content-Type" to "application/json"
)

fun NetworkClient.defaultDpHeadersMap(): Map<String, String> {
    return defaultHeaders(appId = config.appId, appName = config.appName)
}
