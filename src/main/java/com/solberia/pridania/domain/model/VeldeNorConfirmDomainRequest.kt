/*
 * Only requestBaseInfo is optional here; instance id, FIDO response and push status must be given.
 */
package com.solberia.pridania.domain.model

data class VeldeNorConfirmDomainRequest(
    val requestBaseInfo: RequestBaseInfo?=null,
    val instanceId: String,
    val fidoAuthResponse: String,
    val status: PushStatus
)
