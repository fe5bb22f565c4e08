/*
 * Describes one registered authenticator device, with string fields for identity, versions,
 * timestamps and status.
 */
package id

/**
 * Every field defaults to an empty string, so any subset can be given by name.
 */
data class AuthenticatorDomainModel(
    val id: String = "",
    val make: String = "",
    val model: String = "",
    val logicalName: String = "",
    val osVersion: String = "",
    val appVersion: String = "",
    val create: String = "",
    val lastUsed: String = "",
    val updated: String = "",
    val archived: String = "",
    val status: String = "",
    val pushNotificationToken: String = "",
    val deviceCorrelationId: String = "",
    val authenticatorAttestationId: String = "",
    val applicationName: String = ""
)
