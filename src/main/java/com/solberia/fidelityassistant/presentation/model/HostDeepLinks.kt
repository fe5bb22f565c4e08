/*
 * Describes one host deep-link entry: every field is nullable, enabled starts as false, the two
 * legal fields start as fixed URIs, and the rest start as null.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class HostDeepLinks(
    val name: String? = null,
    val deeplinkProtocolList: List<String>? = null,
    val callProtocol: String? = null,
    val description: String? = null,
    val enabled: Boolean? = false,
    val tradeDetail: String? = null,
    val quoteDetail: String? = null,
    val mobileLegal: String? = "acme://legal",
    val mobileTermsOfUse: String? = "acme://legal?type=termOfUse"

)
