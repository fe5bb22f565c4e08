/*
 * Decodes and encodes the phone mutation's top-level data. Its nullable customer field goes to
 * CustomerProfileSummaryAdapter, which leads down through UpdateCustomerPhoneAdapter to
 * UpdatePhonePayloadAdapter.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerPhoneMutation.Customer
import customer.graphql.UpdateCustomerPhoneMutation.Data

object CustomerPhoneAdapter : Adapter<Data> {
  private val RESPONSE_KEYS = listOf("customer")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var customer: Customer? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // A JSON null and an absent key both end as a null customer, and toJson writes that back
        // as an explicit null.
        0 -> customer = CustomerProfileSummaryAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Data(customer)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    writer.name("customer")
    // Must match the chain in fromJson.
    CustomerProfileSummaryAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.customer)
  }
}
