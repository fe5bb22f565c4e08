/*
 * Reads and writes the payload object that holds the phones list, passing each entry to
 * PhoneNumberAdapter.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerPhoneMutation

/**
 * Adapter for the update phone payload.
 *
 * Reads the phones list.
 */
object PhonesAdapter : Adapter<UpdateCustomerPhoneMutation.UpdatePhonePayload> {

    private val FIELD_NAMES = listOf("phones")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): UpdateCustomerPhoneMutation.UpdatePhonePayload {
      var phones: List<UpdateCustomerPhoneMutation.Phone>? = null

      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          // obj() wraps each entry in braces, list() handles the array, and nullable() lets phones
          // be null.
          0 -> phones = PhoneNumberAdapter.obj().list().nullable() .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If phones never appears, the payload is still built with phones null.
      return UpdateCustomerPhoneMutation.UpdatePhonePayload(
          phones
      )

    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: UpdateCustomerPhoneMutation.UpdatePhonePayload,
    ) {
        writer.name("phones")
        // The key is written even when phones is null.
        PhoneNumberAdapter.obj().list().nullable() .toJson(writer, customScalarAdapters, value.phones)
    }
}
