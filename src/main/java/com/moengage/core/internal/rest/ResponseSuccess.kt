/*
 * Serializable NetworkResponse that wraps its payload as a single string.
 */
package com.moengage.core.internal.rest

import network.NetworkResponse
import kotlinx.serialization.Serializable

@Serializable
class ResponseSuccess(val data: String) : NetworkResponse
