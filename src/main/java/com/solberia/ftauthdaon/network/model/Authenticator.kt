/*
 * Gson model of one registered authenticator device: its make, model, OS and app versions,
 * lifecycle timestamps, status, push token and correlation identifiers.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is declared non-null, but Gson fills fields by reflection without Kotlin's null checks,
 * so a reply lacking id still leaves it null. Timestamps stay raw, unparsed strings.
 */
data class Authenticator(
    @SerializedName("id")
    val id: String,

    @SerializedName("make")
    val make: String?,

    @SerializedName("model")
    val model: String?,

    @SerializedName("logicalName")
    val logicalName: String?,

    @SerializedName("osVersion")
    val osVersion: String?,

    @SerializedName("appVersion")
    val appVersion: String?,

    @SerializedName("create")
    val create: String?,

    @SerializedName("lastUsed")
    val lastUsed: String?,
    @SerializedName("updated")
    val updated: String?,

    @SerializedName("archived")
    val archived: String?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("pushNotificationToken")
    val pushNotificationToken: String?,

    @SerializedName("deviceCorrelationId")
    val deviceCorrelationId: String?,

    @SerializedName("authenticatorAttestationId")
    val authenticatorAttestationId: String?,

    @SerializedName("applicationName")
    val applicationName: String?
)
