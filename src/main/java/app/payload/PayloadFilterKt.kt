/*
 * Rejects additional host conversation payloads that would overwrite protected JSON keys. Each
 * payload's structure is turned into a Gson tree, and payloads whose root key is not protected
 * pass. The message-info and vendor roots must be JSON objects whose own keys avoid that root's
 * protected sub-keys, and any other protected root fails outright. A failure is signaled by a
 * RuntimeException, which also stops checking of the remaining payloads.
 */
package app.payload

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.models.internal.filter.ProtectedJsonElementSubKey
import com.solberia.cognitive.sdk.models.internal.filter.ProtectedMessageInfoKeys
import com.solberia.cognitive.sdk.models.internal.filter.ProtectedRootLevelKeys
import com.solberia.cognitive.sdk.models.internal.filter.ProtectedVendorKeys
import com.solberia.cognitive.sdk.models.typeadapters.NullableTypAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

internal fun List<AdditionalHostConversationPayload>.validatePayloads() {
  val gson = GsonBuilder()
    .registerTypeAdapterFactory(NullableTypAdapterFactory())
    .create()

  this.forEach {
    val rootJsonElement = it.rootJsonElement
    val element = gson.toJsonTree(it.jsonStructure)
    // Unprotected root keys are allowed as they are, so their structure is never inspected.
    if (!ProtectedRootLevelKeys.hasValue(rootJsonElement)) return@forEach
    when (rootJsonElement) {
      ProtectedRootLevelKeys.MESSAGE_INFO.value -> {
        // Any non-object value here (primitive, array or JSON null) is refused, because only the
        // keys of an object can be checked.
        if (!element.isJsonObject) {
          throw RuntimeException(
            "Expected JSON object under '${rootJsonElement}', but found primitive '${it.jsonStructure}'",
          )
        }

        val obj = element.asJsonObject
        checkSubKeys(obj, ProtectedMessageInfoKeys.subKeyValues())
      }

      ProtectedRootLevelKeys.VENDOR.value -> {
        if (!element.isJsonObject) {
          throw RuntimeException(
            "Expected JSON object under '${rootJsonElement}', but found primitive '${it.jsonStructure}'",
          )
        }

        val obj = element.asJsonObject
        checkSubKeys(obj, ProtectedVendorKeys.subKeyValues())
      }

      else -> throw RuntimeException("Attempting to replace a protected json key $rootJsonElement")
    }
  }
}

private fun checkSubKeys(
  extraJsonObject: JsonObject,
  protectedSubKeys: Array<ProtectedJsonElementSubKey>,
) {
  // An empty object passes; otherwise each key is compared with every protected sub-key, and the
  // first match throws.
  val messageInfoSet = extraJsonObject.asJsonObject.entrySet()
  messageInfoSet.forEach { set ->
    protectedSubKeys.forEach { key ->
      if (set.key == key.value) {
        throw RuntimeException("Attempting to replace protected json key with ${set.key}")
      }
    }
  }
}
