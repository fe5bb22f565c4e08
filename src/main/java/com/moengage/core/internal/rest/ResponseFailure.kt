/*
 * Serializable NetworkResponse that carries an integer error code and a text message.
 */
package com.moengage.core.internal.rest

import network.NetworkResponse
import kotlinx.serialization.Serializable

@Serializable
class ResponseFailure(
    val errorCode: Int,
    val errorMessage: String
) : NetworkResponse
