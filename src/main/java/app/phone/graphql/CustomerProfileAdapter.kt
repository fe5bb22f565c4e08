/*
 * Maps the email mutation's customer object to its customerProfile field and hands that field to
 * UpdateCustomerEmailAdapter. It is one link in the nested chain between CustomerEmailAdapter and
 * EmailsAdapter.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerEmailMutation.Customer
import customer.graphql.UpdateCustomerEmailMutation.CustomerProfile

/**
 * Reads "customerProfile" for the email mutation. fromJson and toJson build the same adapter
 * chain, so writing mirrors reading.
 */
object CustomerProfileAdapter : Adapter<Customer> {
  private val RESPONSE_KEYS = listOf("customerProfile")
  /**
   * obj() opens and closes the nested object around UpdateCustomerEmailAdapter, so the inner
   * adapter only sees its own updateCustomerEmail key.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Customer {
    var customerProfile: CustomerProfile? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> customerProfile = UpdateCustomerEmailAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A response without customerProfile yields Customer(null).
    return Customer(customerProfile)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Customer) {
    writer.name("customerProfile")
    UpdateCustomerEmailAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.customerProfile)
  }
}
