/*
 * Handles the phone mutation's customer object. Its only field, customerProfile, is nullable and
 * is read and written by UpdateCustomerPhoneAdapter.
 */
package app.phone.graphql

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import customer.graphql.UpdateCustomerPhoneMutation.Customer
import customer.graphql.UpdateCustomerPhoneMutation.CustomerProfile

object CustomerProfileSummaryAdapter : Adapter<Customer> {
  private val RESPONSE_KEYS = listOf("customerProfile")
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Customer {
    var customerProfile: CustomerProfile? = null
    while (true) {
      // The loop ends when selectName reports no further customerProfile key. If the key repeats,
      // the last occurrence wins.
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> customerProfile = UpdateCustomerPhoneAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // An absent customerProfile and a JSON null customerProfile both produce Customer(null).
    return Customer(customerProfile)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Customer) {
    writer.name("customerProfile")
    // Must use the same chain as fromJson so written output reads back.
    UpdateCustomerPhoneAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.customerProfile)
  }
}
