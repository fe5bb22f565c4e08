/*
 * Decodes and encodes the email mutation's top-level data, whose only field, customer, may be null
 * and is handled by CustomerProfileAdapter. This is the outer end of the nested chain that
 * finishes at AddressAndPriorityAdapter.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerEmailMutation.Customer
import customer.graphql.UpdateCustomerEmailMutation.Data

object CustomerEmailAdapter : Adapter<Data> {
  private val RESPONSE_KEYS = listOf("customer")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var customer: Customer? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> customer = CustomerProfileAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If no customer key arrives, Data is built with null.
    return Data(customer)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
    writer.name("customer")
    // Must match the chain in fromJson.
    CustomerProfileAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.customer)
  }
}
