/*
 * Handles the phone mutation's customerProfile object by reading and writing its nullable
 * updateCustomerPhone field through UpdatePhonePayloadAdapter, the innermost adapter that the
 * phone chain calls.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerPhoneMutation.CustomerProfile
import customer.graphql.UpdateCustomerPhoneMutation.UpdateCustomerPhone

object UpdateCustomerPhoneAdapter : Adapter<CustomerProfile> {
  private val RESPONSE_KEYS = listOf("updateCustomerPhone")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CustomerProfile {
    var updateCustomerPhone: UpdateCustomerPhone? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // obj() consumes the object's braces, so UpdatePhonePayloadAdapter reads only the fields
        // inside. nullable() turns a JSON null into null without calling that adapter.
        0 -> updateCustomerPhone = UpdatePhonePayloadAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without an updateCustomerPhone key the result is CustomerProfile(null).
    return CustomerProfile(updateCustomerPhone)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CustomerProfile) {
    writer.name("updateCustomerPhone")
    // Same UpdatePhonePayloadAdapter chain as fromJson.
    UpdatePhonePayloadAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.updateCustomerPhone)
  }
}
