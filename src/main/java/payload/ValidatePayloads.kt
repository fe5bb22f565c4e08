package payload

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.models.internal.filter.ProtectedMessageInfoKeys
import com.solberia.cognitive.sdk.models.internal.filter.ProtectedRootLevelKeys
import com.solberia.cognitive.sdk.models.internal.filter.ProtectedVendorKeys

/**
 * Refuses host payloads that would overwrite what the SDK itself writes into a conversation
 * request: a protected root member, or a protected key inside messageInfo or vendor.
 */
internal fun validatePayloads(payloads: List<AdditionalHostConversationPayload>) {
    payloads.forEach { payload ->
        val protectedSubKeys = when (ProtectedRootLevelKeys.getEnumerationBy(payload.rootJsonElement)) {
            null -> return@forEach
            ProtectedRootLevelKeys.MESSAGE_INFO -> ProtectedMessageInfoKeys.subKeyValues()
            ProtectedRootLevelKeys.VENDOR -> ProtectedVendorKeys.subKeyValues()
            else -> throw IllegalArgumentException("Payload may not replace \"${payload.rootJsonElement}\"")
        }
        val keys = payload.jsonStructureToMap().keys
        protectedSubKeys.firstOrNull { it.value in keys }?.let {
            throw IllegalArgumentException("Payload may not replace \"${payload.rootJsonElement}.${it.value}\"")
        }
    }
}
