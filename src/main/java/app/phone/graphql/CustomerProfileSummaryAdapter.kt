package app.phone.graphql

import B5.f_2
import B5.g_2
import customer.graphql.UpdateCustomerPhoneMutation.Customer
import customer.graphql.UpdateCustomerPhoneMutation.CustomerProfile
import app.operation.a_2
import app.operation.r_2

/**
 * Reads "customerProfile" for the phone mutation. It stays null when the key never appears.
 */
object CustomerProfileSummaryAdapter : a_2<Customer> {
  private val RESPONSE_KEYS = listOf("customerProfile")
  override fun a(reader: f_2, customScalarAdapters: r_2): Customer {
    var customerProfile: CustomerProfile? = null
    while (true) {
      when (reader.p2(RESPONSE_KEYS)) {
        0 -> customerProfile = x5.b_2.b(x5.b_2.c(UpdateCustomerPhoneAdapter, false)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    return Customer(customerProfile)
  }

  override fun b(writer: g_2, customScalarAdapters: r_2, value: Customer) {
    writer.Y0("customerProfile")
    // Must use the same chain as a so written output reads back.
    x5.b_2.b(x5.b_2.c(UpdateCustomerPhoneAdapter, false)).b(writer, customScalarAdapters, value.customerProfile)
  }
}
