/*
 * Reads and writes the UpdateCustomerPhone object, whose one key updatePhonePayload holds the
 * object that PhonesAdapter handles. With PhonesAdapter and PhoneNumberAdapter it forms the chain
 * from this object to the payload, then the phones list, then each phone entry.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerPhoneMutation

/**
 * Adapter for the mutation result.
 *
 * Wraps the update phone payload.
 */
object UpdatePhonePayloadAdapter : Adapter<UpdateCustomerPhoneMutation.UpdateCustomerPhone> {

    private val FIELD_NAMES = listOf("updatePhonePayload")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): UpdateCustomerPhoneMutation.UpdateCustomerPhone {
      var updatePhonePayload: UpdateCustomerPhoneMutation.UpdatePhonePayload? = null

      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          // nullable() lets the payload be null, and obj() handles its braces.
          0 -> updatePhonePayload = PhonesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing updatePhonePayload key leaves the object with a null payload instead of failing.
      return UpdateCustomerPhoneMutation.UpdateCustomerPhone(
          updatePhonePayload
      )

    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: UpdateCustomerPhoneMutation.UpdateCustomerPhone,
    ) {
       // The key is written even when the payload is null.
       writer.name("updatePhonePayload")
       PhonesAdapter.obj().nullable() .toJson(writer, customScalarAdapters, value.updatePhonePayload)
    }
}
