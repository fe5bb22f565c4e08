/*
 * Shares one Gson instance and the Map<String, String> reflection type that TelemetryLog.toMap
 * uses for its JSON round trip.
 */
@file:JvmName("TelemetryLogKt")

package com.solberia.cognitive.sdk.models.internal.log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

private const val ERROR_TAG = "CogEventParamsMapError"

private const val ERROR_MSG = "error creating cog-event params map"

internal val gson = Gson()

/**
 * The anonymous TypeToken subclass keeps the generic arguments that erasure would otherwise drop.
 */
internal val cogEventParamsType: Type = object : TypeToken<Map<String, String>>() {}.type
