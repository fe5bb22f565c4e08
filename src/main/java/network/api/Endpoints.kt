/*
 * Builds the absolute URLs for the Pridania host and the header maps that the API calls send. Each
 * URL is a fixed path appended to the label of ServiceHost.Pridania. createHeaders puts together a
 * fixed set of token and sensor headers and can add two optional values from CustomHeaders.
 * mergeHeaders lays extra entries over such a map, and createEventHeaders uses the two together.
 */
package network.api

import com.solberia.pridania.domain.model.CustomHeaders
import app.endpoint.ServiceHost

/**************************************************
 * Base URLs
 **************************************************/
private val pridania = ServiceHost.Pridania

/**************************************************
 * Other Paths
 **************************************************/
val sessionLoginUrl = "${pridania.label}/user/session/login"
/**
 * These top-level values read pridania.label once, when they are first initialized; a later change to
 * the label never reaches these strings.
 */
val sessionUpdateUrl = "${pridania.label}/user/session/update"
val sessionUpdateRiskUrl = "${pridania.label}/user/session/update/risk"
val passwordAuthenticationUrl = "${pridania.label}/user/factor/password/authentication"
val secondFactorPreferencesUrl = "${pridania.label}/user/identity/preferences/login/secondfactor"
val trustedDevicePreferencesUrl = "${pridania.label}/user/identity/preferences/trustedDevice"
/**
 * This URL already ends in a query string, so any further parameter must be joined with "&".
 */
val phoneAttributesUrl = "${pridania.label}/user/identity/attributes?attributes=phone"
/**
 * The ".search" segment is literal path text, not a file extension.
 */
val attributesSearchUrl = "${pridania.label}/user/identity/attributes/.search"
val usernameUrl = "${pridania.label}/user/identity/username"
val passwordEnrollmentUrl = "${pridania.label}/user/factor/password/enrollment"
val passwordStatusUrl = "${pridania.label}/user/factor/password/status"
val smsAuthenticationUrl = "${pridania.label}/user/factor/otp/sms/authentication"
val voiceAuthenticationUrl = "${pridania.label}/user/factor/otp/voice/authentication"
val svipSynchronizationUrl = "${pridania.label}/user/factor/totp/svip/synchronization"
val totpAuthenticationUrl = "${pridania.label}/user/factor/totp/authentication"
val totpEnrollmentUrl = "${pridania.label}/user/factor/totp/enrollment" // has POST and DELETE
val totpStatusUrl = "${pridania.label}/user/factor/totp/status"
val totpSecretUrl = "${pridania.label}/user/factor/totp/enrollment/secret"
val repAuthenticationUrl = "${pridania.label}/user/factor/otp/rep/authentication"
val pushAuthenticationUrl = "${pridania.label}/user/factor/push/authentication"
val pushAuthenticationsUrl = "${pridania.label}/user/factor/push/authentications"
val loginPreferencesUrl = "${pridania.label}/user/identity/preferences/login"
val svipStatusUrl = "${pridania.label}/user/factor/totp/svip/status"
val svipAuthenticationUrl = "${pridania.label}/user/factor/totp/svip/authentication"

/**************************************************
 * Helper Functions
 **************************************************/
fun mergeHeaders(
    currentHeaders: Map<String, String>,
    newHeaderMap: Map<String, String>,
): Map<String, String> {
    // The result is a new mutable map, so neither input map is changed.
    val mergedHeaders = mutableMapOf<String, String>()
    mergedHeaders.putAll(currentHeaders)
    // New entries go in last, so on a duplicate key the second map wins: {"eventtype":"a"} merged
    // with {"eventtype":"b"} gives "b".
    mergedHeaders.putAll(newHeaderMap)
    return mergedHeaders
}

/**
 * These defaults apply to every PridaniaApi call that leaves headers out.
 */
fun createHeaders(
    token:String = "ET",
    bapHeaderKey: String = "22222",
    tokenLocation: String = "HEADER",
    idaHeaders: CustomHeaders? = null,
): Map<String, String> {
    // buildMap keeps insertion order, so headers iterate in the order they are put here.
    return buildMap {
        put("Accept-Token-Type", token)
        put("Token-Location", tokenLocation)
        // This value stays "HEADER" whatever tokenLocation is passed in.
        put("Accept-Token-Location", "HEADER")
        put("fsreqid", "")
        // createEventHeaders passes the device id as bapHeaderKey, so for event calls this header
        // carries that id.
        put("X-acf-sensor-data", bapHeaderKey)
        // Each optional header is added only when idaHeaders and its field are both non-null.
        // Otherwise the key is left out rather than sent empty.
        idaHeaders?.xExperience?.let { put("X-Experience", it) }
        idaHeaders?.xPolicy?.let { put("X-Policy", it) }
    }
}

/**
 * Headers for a call that reports an event rather than a user action: the device id goes in the
 * sensor-data header and the event in "eventtype".
 */
fun createEventHeaders(
    eventType: String,
    token: String,
    deviceId: String,
): Map<String, String> = mergeHeaders(createHeaders(token, deviceId), mapOf("eventtype" to eventType))
