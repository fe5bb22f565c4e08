/*
 * Reads and writes the two Realms booleans as fields of a JSON object that the caller has already
 * opened. BooleanAdapter is typed to return a non-null Boolean, and toJson writes isRetail and
 * then isInstPart.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter


object FlagsAdapter : Adapter<CustomerFragment.Realms> {
  /**
   * Positions here are the when indexes in fromJson, so 0 is isRetail and 1 is isInstPart.
   */
  private val RESPONSE_KEYS = listOf(
    "isRetail",
    "isInstPart"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerFragment.Realms {
    var isRetail: Boolean? = null
    var isInstPart: Boolean? = null
    // Any result other than 0 or 1 ends the loop, and a repeated key keeps its last value.
    loop@while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> isRetail = BooleanAdapter.fromJson(reader, customScalarAdapters)
        1 -> isInstPart = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // A missing flag is passed to missingField with its key name instead of staying null.
    return CustomerFragment.Realms(
      isRetail = isRetail ?: missingField(reader, "isRetail"),
      isInstPart = isInstPart ?: missingField(reader, "isInstPart")
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerFragment.Realms) {
    writer.name("isRetail")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.isRetail)
    writer.name("isInstPart")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.isInstPart)
  }
}
