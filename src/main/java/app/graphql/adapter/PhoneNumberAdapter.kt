/*
 * Writes an UpdatePhoneInput as the fields of one phone entry, and PhonesAdapter uses it for each
 * element. countryCode, isForeign and isMobile are written only when set. number and priorityOrder
 * are always written, so those two keys always close the output.
 */
package app.graphql.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import graphql.input.UpdatePhoneInput

public object PhoneNumberAdapter : Adapter<UpdatePhoneInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      UpdatePhoneInput {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: UpdatePhoneInput
  ) {
    // Optional.Absent leaves the key out entirely, which is not the same as sending null. A
    // Present(null) countryCode goes through NullableStringAdapter and is written as JSON null.
    if (value.countryCode is Optional.Present) {
      writer.name("countryCode")

      NullableStringAdapter.optional()
        .toJson(writer, customScalarAdapters, value.countryCode)
    }

    if (value.isForeign is Optional.Present) {
      writer.name("isForeign")

      BooleanAdapter.optional().toJson(writer, customScalarAdapters, value.isForeign)
    }

    if (value.isMobile is Optional.Present) {
      writer.name("isMobile")

      BooleanAdapter.optional().toJson(writer, customScalarAdapters, value.isMobile)
    }

    writer.name("number")
    StringAdapter.toJson(writer, customScalarAdapters, value.number)
    writer.name("priorityOrder")
    PriorityOrderAdapter.toJson(writer, customScalarAdapters, value.priorityOrder)
  }
}
